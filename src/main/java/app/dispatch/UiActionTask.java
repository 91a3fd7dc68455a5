/*
 * A Runnable holding a target and one argument that, on run, performs the action chosen by
 * kind. Most kinds hand a value or error to a channel Result, a credential callback, or the
 * callback of a TaskRunner or Worker. Others do the fully-drawn registration, close a converter
 * session with an error, or list persisted document trees. Kind 3 builds its reply list and then
 * posts kind 6 to mainActivity.mainHandler to send it. Any kind above 21 gives a Typeface to a
 * FontCallback.
 */
package app.dispatch;

import android.content.ContentResolver;
import android.content.UriPermission;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.ViewGroup;

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;

import app.bridge.ConverterSession;
import app.bridge.SortComparator;

import io.flutter.plugin.common.MethodChannel.Result;

import com.veldazo.app.MainActivity;

import credentials.CredentialCallback;
import credentials.CredentialResult;
import errors.ErrorDetail;
import errors.ErrorInfo;
import fonts.FontCallback;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Ref;
import tasks.TaskRunner;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.io.CloseableKt;
import workers.Worker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public final class UiActionTask implements Runnable {
    public final int kind;
    public final /* synthetic */ Object f$0;
    public final /* synthetic */ Object f$1;

    /**
     * Arguments come as target, kind, argument, unlike DispatchTask, whose generic constructor
     * takes the kind last.
     */
    public UiActionTask(Object target, int kind, Object argument) {
        this.kind = kind;
        this.f$0 = target;
        this.f$1 = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                BaseActivity baseActivity = (BaseActivity) this.f$0;
                ReportFuture reportFuture = (ReportFuture) this.f$1;
                int flags = BaseActivity.flags;
                // This is the registration ReportingSupplier posts to the main looper when it is
                // invoked off the main thread.
                baseActivity.fullyDrawnDispatcher.dispatch(new ReportCallback(reportFuture, baseActivity));
                return;
            }
            case 1: {
                ConverterSession converterSession = (ConverterSession) this.f$0;
                String message = ((Exception) this.f$1).getMessage();
                // An exception without a message still finishes the session with a fixed text; the
                // first and third finish arguments stay null.
                if (message == null) {
                    message = "The converter failed.";
                }
                converterSession.finish(null, message, null);
                return;
            }
            case 2: {
                Result dispatcher = (Result) this.f$0;
                Exception exception = (Exception) this.f$1;
                int flags = MainActivity.NO_FLAGS;
                // Scanner failures are reported under error code "scanner" with the exception's
                // message, which may be null.
                dispatcher.error("scanner", exception.getMessage(), null);
                return;
            }
            case 3: {
                // Lists the readable tree URIs together with their display names.
                MainActivity mainActivity = (MainActivity) this.f$0;
                Result dispatcher = (Result) this.f$1;
                int flags = MainActivity.NO_FLAGS;
                ContentResolver contentResolver = mainActivity.getContentResolver();
                Iterable<UriPermission> persistedUriPermissions = contentResolver.getPersistedUriPermissions();
                ArrayList treePermissions = new ArrayList();
                for (Object entry : persistedUriPermissions) {
                    UriPermission uriPermission = (UriPermission) entry;
                    // Only persisted grants that allow reading and point at a document tree are
                    // kept; grants for single documents are dropped.
                    if (uriPermission.isReadPermission() && DocumentsContract.isTreeUri(uriPermission.getUri())) {
                        treePermissions.add(entry);
                    }
                }
                Comparator sortComparator = new SortComparator(0);
                Iterable sorted;
                // Lists of zero or one element skip sorting; longer ones are sorted through an
                // array with SortComparator(0).
                if (treePermissions.size() <= 1) {
                    sorted = CollectionsKt.toList(treePermissions);
                } else {
                    Object[] permissionArray = treePermissions.toArray(new Object[0]);
                    if (permissionArray.length > 1) {
                        Arrays.sort(permissionArray, sortComparator);
                    }
                    sorted = Arrays.asList(permissionArray);
                }
                ArrayList entries = new ArrayList(CollectionsKt.collectionSizeOrDefault(sorted, 10));
                for (UriPermission permission : (Iterable<UriPermission>) sorted) {
                    String uriString = permission.getUri().toString();
                    // Each reply entry pairs key "uri" with the tree URI string and key "name"
                    // with a display name.
                    Pair uriPair = new Pair("uri", uriString);
                    Uri uri = permission.getUri();
                    String name = null;
                    try {
                        // The name is read from the _display_name column of the first row returned
                        // for the tree's root document.
                        Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(uri, DocumentsContract.getTreeDocumentId(uri));
                        Cursor cursor = contentResolver.query(documentUri, new String[]{"_display_name"}, null, null, null);
                        if (cursor != null) {
                            String found;
                            try {
                                found = cursor.moveToFirst() ? cursor.getString(0) : null;
                            } catch (Throwable th) {
                                // On a failure while reading, the cursor and the error go to h8.a
                                // before the error is rethrown.
                                CloseableKt.closeFinally(cursor, th);
                                throw th;
                            }
                            cursor.close();
                            name = found;
                        }
                    } catch (Exception unused) {
                    }
                    // Any exception during the lookup leaves name null, as does a query with no
                    // rows, so the URI's last path segment is used, and an empty string if that is
                    // null too.
                    if (name == null) {
                        name = permission.getUri().getLastPathSegment();
                        if (name == null) {
                            name = "";
                        }
                    }
                    entries.add(MapsKt.mapOf(uriPair, new Pair("name", name)));
                }
                // The list is not answered here; it is posted to mainActivity.mainHandler as kind
                // 6, which calls success with it.
                mainActivity.mainHandler.post(new UiActionTask(dispatcher, 6, entries));
                return;
            }
            case 4: {
                Result dispatcher = (Result) this.f$0;
                int flags = MainActivity.NO_FLAGS;
                // Kind 4 returns its argument unchanged as the success value.
                dispatcher.success(this.f$1);
                return;
            }
            case 5: {
                Result dispatcher = (Result) this.f$0;
                Exception exception = (Exception) this.f$1;
                int flags = MainActivity.NO_FLAGS;
                // OCR failures use error code "ocr" and carry the exception's message.
                dispatcher.error("ocr", exception.getMessage(), null);
                return;
            }
            case 6: {
                Result dispatcher = (Result) this.f$0;
                ArrayList entries = (ArrayList) this.f$1;
                int flags = MainActivity.NO_FLAGS;
                dispatcher.success(entries);
                return;
            }
            case 7: {
                Result dispatcher = (Result) this.f$0;
                List entries = (List) this.f$1;
                int flags = MainActivity.NO_FLAGS;
                // Same reply as kind 6; this kind accepts any List instead of an ArrayList.
                dispatcher.success(entries);
                return;
            }
            case 8: {
                Result dispatcher = (Result) this.f$0;
                Ref.IntRef ref = (Ref.IntRef) this.f$1;
                int flags = MainActivity.NO_FLAGS;
                // Kind 8 replies with field g of its argument, not with the argument itself.
                dispatcher.success(ref.element);
                return;
            }
            case 9: {
                ViewGroup viewGroup = (ViewGroup) this.f$0;
                viewGroup.endViewTransition(null);
                throw null;
            }
            case 10:
                ((Result) this.f$0).success(this.f$1);
                return;
            case 11:
                // Kinds 11 and 12 forward to static helpers on CredentialProviderPlayServicesImpl
                // with the callback and the exception or ObjectRef.
                CredentialProviderPlayServicesImpl.$r8$lambda$AS0yfz0pVQO1Ewzm5zGeHqWtm6I((CredentialCallback) this.f$0, (Exception) this.f$1);
                return;
            case 12:
                CredentialProviderPlayServicesImpl.$r8$lambda$EfEsA0oxTYc7AqOZZSNy2cLCz_o((CredentialCallback) this.f$0, (Ref.ObjectRef) this.f$1);
                return;
            case 13:
                ((CredentialCallback) this.f$0).onError(this.f$1);
                return;
            case 14:
                ((CredentialCallback) this.f$0).onResult((CredentialResult) this.f$1);
                return;
            case 15: {
                TaskRunner taskRunner = (TaskRunner) this.f$0;
                ErrorInfo errorInfo = (ErrorInfo) this.f$1;
                // Kinds 15 to 21 call getCallback when the task runs, so each one reaches
                // whichever callback is set at that moment.
                taskRunner.getCallback().onError(errorInfo);
                return;
            }
            case 16: {
                TaskRunner taskRunner = (TaskRunner) this.f$0;
                CredentialResult credentialResult = (CredentialResult) this.f$1;
                taskRunner.getCallback().onResult(credentialResult);
                return;
            }
            case 17: {
                TaskRunner taskRunner = (TaskRunner) this.f$0;
                Ref.ObjectRef objectRef = (Ref.ObjectRef) this.f$1;
                // The ObjectRef kinds deliver the element the ref holds, not the ref itself.
                taskRunner.getCallback().onError(objectRef.element);
                return;
            }
            case 18: {
                Worker worker = (Worker) this.f$0;
                ErrorInfo errorInfo = (ErrorInfo) this.f$1;
                worker.getCallback().onError(errorInfo);
                return;
            }
            case 19: {
                Worker worker = (Worker) this.f$0;
                Ref.ObjectRef objectRef = (Ref.ObjectRef) this.f$1;
                worker.getCallback().onError(objectRef.element);
                return;
            }
            case 20: {
                Worker worker = (Worker) this.f$0;
                CredentialResult credentialResult = (CredentialResult) this.f$1;
                worker.getCallback().onResult(credentialResult);
                return;
            }
            case 21: {
                Worker worker = (Worker) this.f$0;
                ErrorDetail errorDetail = (ErrorDetail) this.f$1;
                worker.getCallback().onError(errorDetail);
                return;
            }
            default:
                ((FontCallback) this.f$0).onTypefaceLoaded((Typeface) this.f$1);
                return;
        }
    }
}
