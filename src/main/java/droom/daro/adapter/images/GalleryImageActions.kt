/*
 * Routes image, gallery and clipboard requests to Android helpers. Storage and clipboard calls use
 * the app context, while opening the gallery and album saves also need the externally set activity
 * binding. That binding must be assigned before openGallery or saveImageToAlbum run.
 * readAnyImageBytes and readGifBytes make the same ImageReader2 read with different filters.
 */
package droom.daro.adapter.images

import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import droom.daro.adapter.activity.ActivityBinding
import droom.daro.adapter.api.ImageActions
import droom.daro.adapter.clipboard.ClipboardHelper
import droom.daro.adapter.clipboard.ImageReader2
import droom.daro.adapter.clipboard.ImageStore
import droom.daro.adapter.gallery.GalleryWriter

/**
 * [ImageActions] の Android 実装。
 *
 * アクティビティ起動とギャラリー保存には、外から設定される [activityBinding] が必要。
 */
internal class GalleryImageActions(
    private val context: Context,
) : ImageActions {
    /**
     * Null until assigned from outside; only the methods that go through requireActivityBinding
     * depend on it.
     */
    var activityBinding: ActivityBinding? = null

    /**
     * checkNotNull throws IllegalStateException with this message when the binding is still null.
     */
    private fun requireActivityBinding(): ActivityBinding =
        checkNotNull(activityBinding) {
            "The Flutter activity binding was not set. This indicates a bug in " +
                "`${GalleryImagePlugin::class.simpleName}`."
        }

    override fun openGallery() {
        val intent =
            Intent(
                Intent.ACTION_VIEW,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            ).apply {
                // Required when the activity is started from outside an existing task; it puts the
                // gallery viewer in a new task.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        requireActivityBinding().activity.startActivity(intent)
    }

    override fun saveImage(imageBytes: ByteArray) {
        ImageStore.save(context, imageBytes)
    }

    override fun saveImageToAlbum(
        imageBytes: ByteArray,
        name: String,
        fileExtension: String,
        mimeType: String,
        albumName: String?,
        callback: (Result<Unit>) -> Unit,
    ) {
        // The binding is resolved before this call, so a missing binding throws synchronously here
        // rather than being reported through the callback.
        GalleryWriter.saveToAlbum(
            context,
            requireActivityBinding(),
            imageBytes,
            name,
            fileExtension,
            mimeType,
            albumName,
            callback,
        )
    }

    override fun getClipboardText(): String? = ClipboardHelper.getText(context)

    override fun readAnyImageBytes(): ByteArray? =
        ImageReader2.readBytes(context, ImageReader2.ImageFilter.AnyExceptGif)

    override fun copyHtmlToClipboard(html: String) {
        ClipboardHelper.copyHtml(context, html)
    }

    override fun readGifBytes(): ByteArray? =
        ImageReader2.readBytes(context, ImageReader2.ImageFilter.Gif)
}
