package droom.daro.ad.adchoice

import android.graphics.Rect

/**
 * AdChoice 아이콘이 obstacle 과 겹치지 않는 위치를 계산한다. 우상단에서 시작해 같은 행의 obstacle 과
 * 겹치면 그 obstacle 왼쪽으로 밀어낸다. 왼쪽 끝(< margin)을 넘어가면 그 행의 obstacle 들 아래로 내리고,
 * 아래에 자리가 없으면 원래 행에 둔다.
 *
 * 상태 없는 순수 함수. 모든 좌표는 호스트 뷰 기준 픽셀이다.
 */
internal object DaroAdChoicePlacement {

    /**
     * @param hostWidth 아이콘이 붙는 호스트 너비(픽셀)
     * @param hostHeight 호스트 높이(픽셀)
     * @param size 아이콘 한 변 크기(픽셀)
     * @param margin 아이콘과 가장자리·obstacle 사이 간격(픽셀)
     * @param insetTop 상단 inset(픽셀)
     * @param insetRight 우측 inset(픽셀)
     * @param obstacles 피해야 할 사각형 목록(호스트와 같은 좌표 공간)
     * @return 호스트 우측 기준 rightMargin 과 상단 기준 topMargin
     */
    fun resolve(
        hostWidth: Int,
        hostHeight: Int,
        size: Int,
        margin: Int,
        insetTop: Int,
        insetRight: Int,
        obstacles: List<Rect>,
    ): DaroAdChoicePosition {
        val top = insetTop + margin
        val defaultLeft = hostWidth - insetRight - margin - size

        // Only obstacles with positive width that overlap vertically with the icon's row [top, top
        // + size) can block it.
        val rowObstacles = obstacles.filter { it.width() > 0 && it.bottom > top && it.top < top + size }
        var left = defaultLeft
        // Each pass moves left past at least one obstacle, so rowObstacles.size + 1 passes are
        // enough and the loop always ends.
        var guard = rowObstacles.size + 1
        while (guard-- > 0) {
            val hit = rowObstacles.filter { it.right > left && it.left < left + size }
                .minByOrNull { it.left } ?: break
            // For example, hit.left 300, margin 8 and size 40 give left 252.
            left = hit.left - margin - size
        }
        // If the icon is pushed past the left margin, it goes back to the default column, below
        // the lowest obstacle in the row.
        if (left < margin && rowObstacles.isNotEmpty()) {
            val safeTop = rowObstacles.maxOf { it.bottom } + margin
            val safeLeft = hostWidth - (defaultLeft + size)
            // If the icon would not fit below the obstacles, it stays in the original row even
            // though it overlaps them.
            return if (size + safeTop + margin <= hostHeight) {
                DaroAdChoicePosition(safeLeft, safeTop)
            } else {
                DaroAdChoicePosition(safeLeft, top)
            }
        }
        // This converts a left coordinate into a right margin: hostWidth 1080, left 1000 and size
        // 40 give 40.
        return DaroAdChoicePosition(hostWidth - (left + size), top)
    }
}
