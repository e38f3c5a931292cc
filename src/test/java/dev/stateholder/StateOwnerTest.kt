/*
 * Checks that a read-only view and a property delegated to a holder both reflect the holder's
 * state flow.
 */
package dev.stateholder

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertSame

class StateOwnerTest {

    private class Owner(holder: StateHolder<Int>) : StateOwner<Int> {
        override val state by holder
    }

    @Test
    fun viewFollowsHolderWithoutUpdate() {
        val holder = stateContainer(1)
        val view = holder.asStateOwner()
        holder.update { it + 1 }
        assertEquals(2, view.state.value)
        // The view must not be a StateHolder, so callers cannot cast it back to reach update.
        assertFalse(view is StateHolder<*>)
    }

    @Test
    fun delegatedStateIsHoldersFlow() {
        val holder = stateContainer(1)
        assertSame(holder.state, Owner(holder).state)
    }
}
