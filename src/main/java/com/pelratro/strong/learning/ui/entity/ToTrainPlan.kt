/*
 * An empty class with no fields or members, so it holds no data.
 */
package com.pelratro.strong.learning.ui.entity

class ToTrainPlan
