/*
 * Chooses between a line-graph and a bar-chart display mode.
 */
package com.pelratro.strong.learning.widget

enum class LineType {

    /**
     * 折线图
     */
    LINE_GRAPH,

    /**
     * 柱状图
     */
    BAR_CHART

}
