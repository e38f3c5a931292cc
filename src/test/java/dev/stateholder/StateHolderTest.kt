/*
 * Exercises the holder returned by stateContainer only through its public surface. Each test
 * builds a fresh holder, drives it with update, addSource or collectToState, and reads state.value
 * back.
 */
package dev.stateholder

import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlin.concurrent.thread
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertSame

class StateHolderTest {

    private data class Box(val n: Int)

    @Test
    fun holdsInitialState() {
        assertEquals("a", stateContainer("a").state.value)
    }

    @Test
    fun asksProviderOnceWhenBuilt() {
        var calls = 0
        // Each provide call returns the next count, so a later direct call yielding 2 shows that
        // building the holder asked exactly once.
        val provider = provideState { ++calls }
        val holder = stateContainer(provider)
        assertEquals(1, calls)
        assertEquals(2, provider.provide())
        assertEquals(1, holder.state.value)
        assertEquals("b", stateContainer("b".asStateProvider()).state.value)
    }

    @Test
    fun updateChangesStateAndKeepsEqualInstance() {
        val first = Box(1)
        val holder = stateContainer(first)
        // Returning an equal but new Box must leave the original reference in place, which
        // assertSame checks.
        holder.update { Box(it.n) }
        assertSame(first, holder.state.value)
        holder.update { Box(it.n + 1) }
        assertEquals(Box(2), holder.state.value)
    }

    @Test
    fun updatesFromSeveralThreadsAreNotLost() {
        // An even number of toggles ends false; each round catches an odd number of lost ones.
        repeat(20) {
            val holder = stateContainer(false)
            // Four threads of 50,000 toggles make 200,000 flips, and join waits for every thread
            // before the read.
            List(4) { thread { repeat(50_000) { holder.update { !it } } } }.forEach { it.join() }
            assertEquals(false, holder.state.value)
        }
    }

    @Test
    fun sourcesFoldIntoStateUntilCancelled() = runBlocking {
        val holder = stateContainer(listOf<Int>())
        val a = MutableStateFlow(1)
        val b = MutableStateFlow(2)
        val jobA = holder.addSource(a, this) { state, value -> state + value }
        val jobB = b.collectToState(holder, this) { state, value -> state + value }
        // Sorting accepts either source landing first, and the timeout fails the test instead of
        // hanging if a value never arrives.
        withTimeout(5_000) { holder.state.first { it.sorted() == listOf(1, 2) } }
        jobA.cancelAndJoin()
        jobB.cancelAndJoin()
        a.value = 3
        b.value = 4
        // The pause gives any collector that outlived cancellation time to fold 3 or 4 in, which
        // the assertion would catch.
        delay(50)
        assertEquals(listOf(1, 2), holder.state.value.sorted())
    }
}
