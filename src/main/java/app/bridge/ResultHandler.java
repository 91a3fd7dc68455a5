/*
 * Acts as one of several three-argument callbacks over a single target object, chosen by kind.
 * Kind 0 turns a list of OutputFile, a summary and an error string into a MethodChannel reply.
 * Kind 1 passes the first argument to a KotlinCallback as a Throwable. Kind 2 sets l7.c_2.g_2 to
 * null for the lock and calls its e method with null. Any other kind calls b on the target.
 */
package app.bridge;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class ResultHandler implements Function3 {
    public final int kind;

    public final Object target;

    public ResultHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.kind) {
            case 0:
                MethodChannel.Result result = (MethodChannel.Result) this.target;
                List<OutputFile> list = (List) obj;
                String summary = (String) obj2;
                String error = (String) obj3;

                // The exact string "cancelled" gets its own error code with no message; any other
                // non-null error is reported as "failed" with its text.
                if (Intrinsics.areEqual(error, "cancelled")) {
                    result.error("cancelled", null, null);
                } else if (error != null) {
                    result.error("failed", error, null);
                } else {
                    Pair[] pairArr = new Pair[2];
                    pairArr[0] = new Pair("summary", summary);
                    // A null list becomes empty, so "outputs" is always sent as a list.
                    if (list == null) {
                        list = (List) EmptyList.INSTANCE;
                    }

                    ArrayList arrayList = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(list, 10));
                    // Each output becomes a map, so one file gives {summary: s, outputs: [{path,
                    // name, mime}]}.
                    for (OutputFile outputFile : list) {
                        Pair[] pairArr2 = new Pair[3];
                        pairArr2[0] = new Pair("path", outputFile.path);
                        pairArr2[1] = new Pair("name", outputFile.name);
                        pairArr2[2] = new Pair("mime", outputFile.mime);
                        arrayList.add(MapsKt.mapOf(pairArr2));
                    }
                    pairArr[1] = new Pair("outputs", arrayList);
                    result.success(MapsKt.mapOf(pairArr));
                }
                return Unit.INSTANCE;
            case 1:
                ((KotlinCallback) this.target).invoke((Throwable) obj);
                return Unit.INSTANCE;
            case 2:
                l7.c_2 lock = (l7.c_2) this.target;
                l7.c_2.g_2.set(lock, null);
                lock.e(null);
                return Unit.INSTANCE;
            default:
                ((l7.g) this.target).b();
                return Unit.INSTANCE;
        }
    }

    /**
     * Fixes kind to 2 so that invoke takes the lock branch.
     */
    public ResultHandler(l7.c_2 lock, l7.b_2 owner) {
        this.kind = 2;
        this.target = lock;
    }
}
