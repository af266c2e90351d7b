// Extends the coroutine runtime's internal SuspendLambda and uses Result's internal members.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.util.Collections
import java.util.LinkedHashMap
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * A two-argument suspend lambda whose kind picks the body wrapped around block. label records
 * whether block has already been started, so the same body can resume after a suspension.
 */
class SuspendLambdaBlock(
    val block: (Any?, Any?) -> Any?,
    completion: Continuation<Any?>?,
    val kind: Int,
) : SuspendLambda(2, completion), (Any?, Any?) -> Any? {
    
    var label: Int = 0
    /**
     * Holds the value passed to create; kinds 0 and 1 clear it before running block, and kind 3
     * replaces it with its copy.
     */
    var receiver: Any? = null
    
    /**
     * Always yields kind 4.
     */
    constructor(block: (Any?, Any?) -> Any?, receiver: Any?, completion: Continuation<Any?>?) : this(block, completion, 4) {
        this.receiver = receiver
    }
    
    override fun invoke(value: Any?, completion: Any?): Any? {
        val unitResult = Result.success(Unit)
        // A fresh instance is built through create and started with a successful Unit result, so
        // the return value is COROUTINE_SUSPENDED or the body's final value.
        return (create(value, completion as Continuation<*>) as SuspendLambdaBlock).invokeSuspend(unitResult)
    }
    
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        val continuation = completion as Continuation<Any?>
        return when (kind) {
            // Any other kind ignores value, keeps this.receiver and goes through the secondary
            // constructor, so a kind 7 instance, for example, creates kind 4 copies.
            0, 1, 2, 3 -> SuspendLambdaBlock(this.block, continuation, kind).also { it.receiver = value }
            else -> SuspendLambdaBlock(this.block, this.receiver, continuation)
        }
    }
    
    // Label 0 starts the block, label 1 resumes after it suspended.
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (kind) {
            0, 1 -> {
                val current = receiver
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        receiver = null
                        label = 1
                        if (block.invoke(current, this) === suspended) return suspended
                    }
                    1 -> {
                        result.throwOnFailure()
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                // Kinds 0 and 1 discard whatever block produced and finish with Unit.
                return Unit
            }
            2 -> {
                val res: Any?
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val current = receiver
                        label = 1
                        res = block.invoke(current, this)
                        if (res === suspended) return suspended
                    }
                    1 -> {
                        result.throwOnFailure()
                        // After a suspension the block's result arrives as the resume value.
                        res = result.value
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                // block must produce a pp1, or this cast throws.
                val preferences = res as pp1
                // Marks the returned preferences as frozen
                preferences.b.set(true)
                return preferences
            }
            3 -> when (label) {
                0 -> {
                    result.throwOnFailure()
                    val original = (receiver as pp1).a
                    val readOnly = Collections.unmodifiableMap(original)
                    // The new LinkedHashMap copies the entries, so block is handed a fresh map
                    // rather than the receiver's own.
                    val copy = LinkedHashMap(readOnly)
                    val preferences = pp1(copy, false)
                    // The copy is kept in receiver so that a resume can return it.
                    receiver = preferences
                    label = 1
                    if (block.invoke(preferences, this) === suspended) return suspended
                    // Kind 3 returns the copy rather than block's result.
                    return preferences
                }
                1 -> {
                    val preferences = receiver as pp1
                    result.throwOnFailure()
                    return preferences
                }
                else -> {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            else -> when (label) {
                0 -> {
                    result.throwOnFailure()
                    val current = receiver
                    label = 1
                    // Kind 4 and any other kind return block's result as is, including
                    // COROUTINE_SUSPENDED.
                    return block.invoke(current, this)
                }
                1 -> {
                    result.throwOnFailure()
                    return result.value
                }
                else -> {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
        }
    }
}
