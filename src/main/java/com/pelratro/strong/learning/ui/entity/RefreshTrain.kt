/*
 * Empty class; receivers can act only on its type.
 */
package com.pelratro.strong.learning.ui.entity

class RefreshTrain(
)
