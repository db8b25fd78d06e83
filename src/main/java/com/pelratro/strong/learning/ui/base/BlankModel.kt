/*
 * Default ViewModel that BaseFragment creates when initViewModel is not overridden.
 */
package com.pelratro.strong.learning.ui.base

class BlankModel : BaseViewModel()
