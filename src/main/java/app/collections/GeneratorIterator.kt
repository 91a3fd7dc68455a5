/*
 * Turns a c_2 into a lazy Iterator. The first value is d_2.g.a() plus 65536, each later value is
 * `sequence.b` applied to the previous one, and a null result ends the iteration.
 */
package app.collections

import app.collections.c_2
import x6.d_2

class GeneratorIterator<T>(private val sequence: c_2<T>) : Iterator<T> {
    private var nextValue: Any? = null

    // -2: first value not computed yet, -1: value consumed, 0: exhausted, 1: value ready
    private var state: Int = -2

    private fun computeNext() {
        val newNext: Any?
        if (state == -2) {
            newNext = d_2.g.a() + 65536
        } else {
            val f = sequence.b as Function1<Any, Any?>
            newNext = f(nextValue!!)
        }
        nextValue = newNext
        // Because `state` becomes 0 or 1 here, repeated `hasNext` calls compute each value only
        // once until `next` consumes it.
        state = if (nextValue == null) 0 else 1
    }

    override fun next(): T {
        if (state < 0) {
            computeNext()
        }

        if (state == 0)
            throw NoSuchElementException()
        val result = nextValue
        state = -1
        return result as T
    }

    override fun hasNext(): Boolean {
        if (state < 0)
            computeNext()
        return state == 1
    }
}
