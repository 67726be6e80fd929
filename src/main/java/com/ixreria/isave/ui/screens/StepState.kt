/*
 * Declares three step states, PENDING, ACTIVE and DONE, with ordinals 0 to 2.
 */
package com.ixreria.isave.ui.screens

enum class StepState { PENDING, ACTIVE, DONE }
