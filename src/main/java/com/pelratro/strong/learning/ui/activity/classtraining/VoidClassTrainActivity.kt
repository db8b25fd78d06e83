package com.pelratro.strong.learning.ui.activity.classtraining

import androidx.appcompat.app.AppCompatActivity

/**
 * 课件横向列表所在页面；CoursewareListHorizontalAdapter 只用它的 resources
 */
class VoidClassTrainActivity : AppCompatActivity()
