/*
 * Extension that hands out a holder as a read-only StateOwner view.
 */
@file:JvmName("StateOwnerKt")

package dev.stateholder

public fun <State> StateHolder<State>.asStateOwner(): StateOwner<State> =
    StateOwner.from(this)
