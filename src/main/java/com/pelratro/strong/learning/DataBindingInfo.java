/*
 * Declares an empty public class with no fields or methods.
 */
package com.pelratro.strong.learning;

public class DataBindingInfo {}
