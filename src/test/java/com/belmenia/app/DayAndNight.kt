package com.belmenia.app

import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Runs each screen test of a subclass by day and, switched through 设置 as a user does, by night. */
@RunWith(ParameterizedRobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class DayAndNight(protected val night: Boolean) {

    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "night={0}")
        fun themes() = listOf(arrayOf<Any>(false), arrayOf<Any>(true))
    }

    @Before
    fun loadConfigAndTheme() {
        TestSupport.useServerConfig()
        if (night) TestSupport.switchToNight()
    }
}
