/*
 * Shows a class exposing holder state through delegation while the holder is changed from outside,
 * first by a direct update and then by folding a finite flow.
 */
package dev.stateholder.example

import dev.stateholder.StateHolder
import dev.stateholder.StateOwner
import dev.stateholder.asStateOwner
import dev.stateholder.collectToState
import dev.stateholder.stateContainer
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking

class Counter(holder: StateHolder<Int>) : StateOwner<Int> {
    override val state by holder
}

fun main() = runBlocking {
    val holder = stateContainer(0)
    val counter = Counter(holder)
    holder.update { it + 1 }
    println("after update: ${counter.state.value}")
    // Starting from 1, folding 10 then 20 gives 31, and join waits for the finite flow to finish
    // before printing.
    flowOf(10, 20).collectToState(holder, this) { state, value -> state + value }.join()
    println("after flow: ${holder.asStateOwner().state.value}")
}
