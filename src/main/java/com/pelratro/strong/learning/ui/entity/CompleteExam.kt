/*
 * Declares a class with no members, so its instances compare by identity.
 */
package com.pelratro.strong.learning.ui.entity

class CompleteExam
