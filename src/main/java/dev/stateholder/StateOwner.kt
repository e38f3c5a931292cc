/*
 * Exposes state as read-only; from wraps a holder so callers get its flow without access to update
 * or addSource.
 */
package dev.stateholder

import kotlinx.coroutines.flow.StateFlow

public interface StateOwner<State> {
    public val state: StateFlow<State>

    public companion object {
        internal fun <State> from(stateHolder: StateHolder<State>): StateOwner<State> =
            object : StateOwner<State> {
                override val state: StateFlow<State>
                    get() = stateHolder.state
            }
    }
}
