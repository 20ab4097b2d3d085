/*
 * Runs one of five background jobs chosen by type, casting payload to the object that job needs:
 * read a JSON file, check and clear a crash marker file, decode a byte stream, call a factory, or
 * fetch settings over HTTP. Expected failures come back as null rather than as exceptions, such as
 * a missing file, bad JSON, an IO error or a status outside 200–203. Anything else thrown is
 * rethrown unwrapped through sneakyThrow, so callers see the original throwable.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public final class CrashlyticsCallable implements Callable {
    /**
     * Selects the branch in call(): 0 is the file read, 1 the marker check, 2 the decode, 3 the
     * factory, and any other value the HTTP request.
     */
    public final int type;
    public final Object payload;

    public CrashlyticsCallable(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    @Override
    public final Object call() throws IOException {
        try {
            switch (this.type) {
                case 0 -> {
                    JsonFileStore store = (JsonFileStore) this.payload;
                    // Holding the store's monitor keeps this read from overlapping other code that
                    // synchronizes on the same store. The finally block closes the stream on every
                    // path, including the early null return.
                    synchronized (store) {
                        FileInputStream fis = null;
                        try {
                            fis = store.context.openFileInput(store.fileName);
                            int length = fis.available();
                            byte[] buffer = new byte[length];
                            fis.read(buffer, 0, length);
                            String json = new String(buffer, "UTF-8");
                            var jsonObject = new JSONObject(json);
                            return JsonMapper.fromJson(jsonObject);
                        } catch (JSONException | FileNotFoundException ex) {
                            return null;
                        } finally {
                            if (fis != null)
                                fis.close();
                        }
                    }
                }
                case 1 -> {
                    CrashController controller = ((CrashReporter) this.payload).controller;
                    HttpGetRequest.checkBackgroundThread();
                    FileMarker crashMarker = controller.crashMarker;
                    StorageDirs fileStore = (StorageDirs) crashMarker.fileStore;
                    String markerName = (String) crashMarker.markerName;
                    // If the marker file exists, it is deleted and the result is true. Otherwise
                    // the result is true only when a current session id exists and the native
                    // component reports crash data for that session.
                    if (!new File((File) fileStore.filesDir, markerName).exists()) {
                        return controller.getCurrentSessionId() != null
                                && controller.nativeComponent.hasCrashDataForCurrentSession();
                    } else {
                        Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE);
                        StorageDirs markerStore = (StorageDirs) crashMarker.fileStore;
                        new File((File) markerStore.filesDir, markerName).delete();
                        return true;
                    }
                }
                case 2 -> {
                    var stream = (ByteArrayInputStream) this.payload;
                    return StreamDecoder.decode(stream, null);
                }
                case 3 -> {
                    var factory = (ValueFactory) this.payload;
                    return factory.create();
                }
                default -> {
                    var job = (RequestTask) this.payload;
                    var args = (RequestArgs) job.args;
                    var settingsCall = (SettingsCall) args.settingsCall;
                    var requestData = (SettingsRequest) args.request;
                    HttpGetRequest.checkBlockingThread();

                    String jsonString;
                    try {
                        HashMap params = SettingsCall.buildQueryParams(requestData);
                        var request = new HttpGetRequest(settingsCall.url, params);
                        request.header("User-Agent", "Crashlytics Android SDK/" + "20.1.0");
                        request.header("X-CRASHLYTICS-DEVELOPER-TOKEN", "");
                        SettingsCall.applyHeaders(request, requestData);
                        Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
                        params.toString();
                        Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE);
                        var response = request.execute();
                        int status = response.code;
                        Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE);
                        // Only 200 to 203 count as success; a 204 or 404, for example, returns
                        // null without reading the body.
                        if (status != 200 && status != 201 && status != 202 && status != 203) {
                            return null;
                        }
                        jsonString = (String) response.body;
                    } catch (IOException ex) {
                        return null;
                    }

                    // A body that is not valid JSON also yields null instead of an exception.
                    try {
                        return new JSONObject(jsonString);
                    } catch (Exception ex) {
                        return null;
                    }
                }
            }
        } catch (Throwable th) {
            // sneakyThrow's type parameter is inferred as an unchecked type here, so call() needs
            // no broader throws clause. Its RuntimeException return type only lets this line be
            // written as a throw.
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable without wrapping it, checked or not.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
