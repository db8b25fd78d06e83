/*
 * Declares an empty class with no members or behavior.
 */
package com.pelratro.strong.learning.ui.base

class ExamRefest
