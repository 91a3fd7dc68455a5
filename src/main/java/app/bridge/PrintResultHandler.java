/*
 * Callback with two roles, chosen by step. Step 0 turns a print outcome into a "printed" message
 * for the session: a null error means success and yields the PDF's URL, built from the sanitized
 * id; otherwise the error text is sent. Any other step tells a ResultWrapper of a failure cause,
 * closes the channel held by a c2.b_2 and drains it. Each remaining element goes to a sink with
 * the cause until the channel yields nothing.
 */
package app.bridge;

import f7.j_2;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

import kotlin.Unit;

import org.json.JSONObject;

import kotlin.jvm.functions.Function1;

public final class PrintResultHandler implements Function1 {
    public final int step;
    public final Object job;
    public final Object request;
    public final Object payload;

    public PrintResultHandler(Object job, Object request, Object payload, int step) {
        this.step = step;
        this.job = job;
        this.request = request;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object message) {
        try {
            switch (this.step) {
                case 0: {
                    final ConverterSession converterSession = (ConverterSession) job;
                    final JSONObject printRequest = (JSONObject) request;
                    String fileId = (String) payload;
                    String error = (String) message;
                    // timeoutTask is cleared first, so the session stops pointing at this print's
                    // callback even when it has already finished and no reply is sent.
                    converterSession.timeoutTask = null;
                    Object ok;
                    if (converterSession.finished) {
                        ok = Unit.INSTANCE;
                    } else {
                        JSONObject reply = new JSONObject().put("type", "printed").put("id", printRequest.optString("id"));
                        if (error == null) {
                            // fileId is the sanitized id used for the PDF's file name, so the URL
                            // names the file PrintStep created. The reply's id field is the raw
                            // request id.
                            reply.put("url", "https://appassets.androidplatform.net/job/print/" + fileId + ".pdf");
                        } else {
                            reply.put("error", error);
                        }
                        converterSession.deliver(reply);
                        ok = Unit.INSTANCE;
                    }
                    return ok;
                }
                default: {
                    ResultWrapper owner = (ResultWrapper) job;
                    c2.b_2 holder = (c2.b_2) request;
                    d7.m_2 sink = (d7.m_2) payload;
                    Throwable cause = (Throwable) message;
                    // The owner learns of the cause before the channel is closed with it, and f is
                    // called with false as its second argument.
                    owner.invoke(cause);
                    f7.c_2 channel = (f7.c_2) holder.j;
                    channel.f(cause, false);
                    // Drains the closed channel, handing every remaining element to the sink.
                    while (true) {
                        AtomicLongFieldUpdater receivers = f7.c_2.i;
                        // Both counters are read again on every pass, so elements are taken one
                        // per pass until the channel reports none.
                        long receiveIndex = receivers.get(channel);
                        AtomicLongFieldUpdater senders = f7.c_2.h;
                        long sendIndex = senders.get(channel);
                        Object element;
                        found: {
                            // When r returns true for the send counter, the element is an f7.h_2
                            // built from the channel's close cause.
                            if (channel.r(sendIndex, true)) {
                                Throwable closeCause = channel.k();
                                element = new f7.h_2(closeCause);
                            } else {
                                f7.i_2 failed = j_2.a;
                                // Only the low 60 bits of the send counter are compared, because
                                // the mask clears its top four bits. When the receive counter has
                                // already reached that count, there is nothing to take and failed
                                // is used.
                                if (receiveIndex < (sendIndex & 0xfffffffffffffffL)) {
                                    t2.i_2 waiter = f7.e_2.k;
                                    f7.k_2 segment = (f7.k_2) f7.c_2.m.get(channel);
                                    while (!channel.r(senders.get(channel), true)) {
                                        // Each try claims the next receive index atomically, then
                                        // locates its segment and slot: with segment size S, index
                                        // k is slot k % S of segment k / S.
                                        long index = receivers.getAndIncrement(channel);
                                        long segmentSize = f7.e_2.b;
                                        long segmentId = index / segmentSize;
                                        int slot = (int) (index % segmentSize);
                                        if (segment.c != segmentId) {
                                            f7.k_2 nextSegment = channel.j(segmentId, segment);
                                            // A null from j means no segment was found for that
                                            // id. The loop then tries again with a new index and
                                            // keeps the current segment.
                                            if (nextSegment == null) {
                                                continue;
                                            }
                                            segment = nextSegment;
                                        }
                                        // A returns either an element or one of the sentinels
                                        // f7.e_2.m, n or o, which the checks below tell apart.
                                        element = channel.A(segment, slot, index, waiter);
                                        // On sentinel m, the waiter is registered at this slot if
                                        // it is a d7.h1_2, the index is passed to C and the
                                        // segment's h is called. The pass then ends with failed,
                                        // which stops the drain.
                                        if (element == f7.e_2.m) {
                                            d7.h1_2 suspended;
                                            if ((Object) waiter instanceof d7.h1_2) {
                                                suspended = (d7.h1_2) (Object) waiter;
                                            } else {
                                                suspended = null;
                                            }
                                            if (suspended != null) {
                                                suspended.a(segment, slot);
                                            }
                                            channel.C(index);
                                            segment.h();
                                            element = failed;
                                            break found;
                                        }
                                        // Any value that is not a sentinel is a real element:
                                        // segment.a is called and the element goes to the sink.
                                        // Sentinel n throws IllegalStateException.
                                        if (element != f7.e_2.o) {
                                            if (element == f7.e_2.n) {
                                                throw new IllegalStateException("unexpected");
                                            }
                                            segment.a();
                                            break found;
                                        }
                                        // Sentinel o skips the slot. segment.a is called only when
                                        // the index is below p, and the loop tries the next index.
                                        if (index < channel.p()) {
                                            segment.a();
                                        }
                                    }
                                    // Reached when r returns true inside the loop; the element
                                    // becomes an f7.h_2 built from the close cause.
                                    Throwable closeCause = channel.k();
                                    element = new f7.h_2(closeCause);
                                } else {
                                    element = failed;
                                }
                            }
                        }
                        // Any f7.i_2 instance, including failed, becomes null, and the drain ends
                        // with Unit.
                        if (element instanceof f7.i_2) {
                            element = null;
                        }
                        if (element == null) {
                            return Unit.INSTANCE;
                        }
                        // Each element goes to the sink with the original cause before the next
                        // pass.
                        sink.f(element, cause);
                    }
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
