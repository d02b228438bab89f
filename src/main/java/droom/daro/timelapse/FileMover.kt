package droom.daro.timelapse

import java.io.File
import java.io.IOException

/** Moves the finished file into place; a rename that fails (e.g. across volumes) becomes copy + delete. */
object FileMover {
    fun move(source: File, target: File) {
        if (target.exists() && !target.delete()) throw IOException("cannot replace $target")
        if (source.renameTo(target)) return
        source.copyTo(target, overwrite = true)
        source.delete()
    }
}
