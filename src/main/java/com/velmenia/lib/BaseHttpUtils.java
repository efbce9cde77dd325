/*
 * Collects one request's settings into a BaseHttpParams and runs it in three stages. On the
 * calling thread it calls onBeforeRequest, shows the dialog and builds the body. On a pooled
 * worker thread it sends the request through the shared service, or reads the test text, and turns
 * the answer into a BaseResult with a fresh data listener. On the main looper it settles the
 * dialog, the toast and the callbacks. The services and the listener class are static, so init
 * changes them for every request made after it. Every failure carries an error info, but only a
 * failure judged by a listener also carries its result data.
 */
package com.velmenia.lib;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.widget.Toast;

import com.velmenia.lib.config.BaseHttpConfig;
import com.velmenia.lib.impl.data.DefaultDataListener;
import com.velmenia.lib.impl.file.DefaultFileService;
import com.velmenia.lib.impl.service.JsonHttpService;
import com.velmenia.lib.interfaces.callback.IHttpResultCallBack;
import com.velmenia.lib.interfaces.data.IDataListener;
import com.velmenia.lib.interfaces.data.IDataListenerFilter;
import com.velmenia.lib.model.BaseErrorInfo;
import com.velmenia.lib.model.BaseRequestResult;
import com.velmenia.lib.model.BaseResultData;
import com.velmenia.lib.params.BaseHttpMessageParams;
import com.velmenia.lib.params.BaseHttpParams;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Builds and sends one request: BaseHttpUtils.create(dialog).initUrl(..).initParams(..)
 * .initHttpResultCallBack(..).post(). The request runs off the main thread; the dialog shows while
 * it runs and the callbacks come on the main thread.
 */
public class BaseHttpUtils {

    /**
     * A cached pool makes threads as requests need them and reuses idle ones, so requests started
     * together run at once instead of queuing behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Shared by every instance and replaced by init; a request reads whichever service is set at
     * the moment its calling thread or worker reaches it.
     */
    private static JsonHttpService httpService = new JsonHttpService();
    private static DefaultFileService fileService = new DefaultFileService();
    /**
     * Only the class is kept: parse builds a new listener from it for each answer, so listener
     * state never carries from one request to the next.
     */
    private static Class<? extends IDataListener> dataListenerClass = DefaultDataListener.class;

    /**
     * Sets the services that send the requests and uploads, and the data listener (a new one per
     * request, made with its no-argument constructor) that reads the answers.
     */
    public static void init(JsonHttpService service, DefaultFileService files,
                            Class<? extends IDataListener> listenerClass) {
        httpService = service;
        fileService = files;
        dataListenerClass = listenerClass;
    }

    private final Dialog dialog;
    /**
     * Filled by the init methods and by the chosen send method; this same object goes to
     * onBeforeRequest, the service and every listener call.
     */
    private final BaseHttpParams params = new BaseHttpParams();
    private String jsonParams;
    private IHttpResultCallBack callBack;
    private IDataListenerFilter dataListenerFilter;
    private boolean test;
    private String testResult;
    private BaseHttpMessageParams messageParams;
    /**
     * A success closes the dialog only when both flags allow it; a failure needs only this one
     * (see deliver).
     */
    private boolean dismissDialog = true;
    private boolean dismissDialogWhenSuccess = true;

    private BaseHttpUtils(Dialog dialog) {
        this.dialog = dialog;
    }

    /** @param dialog shown while the request runs; null for none */
    public static BaseHttpUtils create(Dialog dialog) {
        return new BaseHttpUtils(dialog);
    }

    public BaseHttpUtils initUrl(String url) {
        params.url = url;
        return this;
    }

    /** Key/value pairs in turn: "pageNum", 1, "pageSize", 20. Replaces those given before. */
    public BaseHttpUtils initParams(Object... keyValues) {
        // Clearing first makes a second call replace the pairs instead of adding to them.
        params.paramsList.clear();
        if (keyValues != null) {
            // Reads the arguments as pairs; an odd count drops the last key, e.g. ("a", 1, "b")
            // gives only a=1, and null or no arguments give no pairs.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                // Keys go through String.valueOf, so a null key becomes the text "null"; values
                // are kept as given.
                params.paramsList.add(new Pair<>(String.valueOf(keyValues[i]), keyValues[i + 1]));
            }
        }
        return this;
    }

    /** The body as JSON text, sent in place of the params. */
    public BaseHttpUtils initJsonParams(String json) {
        jsonParams = json;
        return this;
    }

    public BaseHttpUtils initClass(Class aClass) {
        params.aClass = aClass;
        return this;
    }

    /** true: nothing is sent and the test result is read as the answer. */
    public BaseHttpUtils initTest(boolean test) {
        this.test = test;
        return this;
    }

    public BaseHttpUtils initTestResult(String testResult) {
        this.testResult = testResult;
        return this;
    }

    public BaseHttpUtils initIDataListenerFilter(IDataListenerFilter filter) {
        dataListenerFilter = filter;
        return this;
    }

    public BaseHttpUtils initHttpResultCallBack(IHttpResultCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /** A failed request then shows its message as a toast. */
    public BaseHttpUtils initShowMessage(BaseHttpMessageParams messageParams) {
        this.messageParams = messageParams;
        return this;
    }

    /** For upload(): the form in which the answer is handed on. */
    public BaseHttpUtils initDataParseType(BaseHttpConfig.DataParseType dataParseType) {
        params.dataParseType = dataParseType;
        return this;
    }

    public BaseHttpUtils initFiles(List<File> files) {
        params.fileList = files;
        return this;
    }

    public BaseHttpUtils initFileKeys(List<String> fileKeys) {
        params.fileKeys = fileKeys;
        return this;
    }

    /** false: the dialog stays after a success, for a request that follows. */
    public BaseHttpUtils initDismissDialogWhenSuccess(boolean dismiss) {
        dismissDialogWhenSuccess = dismiss;
        return this;
    }

    /** false: the dialog stays when the request ends. */
    public BaseHttpUtils initDismissDialog(boolean dismiss) {
        dismissDialog = dismiss;
        return this;
    }

    public void post() {
        send("POST", BaseHttpConfig.DataParseType.String, null);
    }

    public void get() {
        send("GET", BaseHttpConfig.DataParseType.String, null);
    }

    public void put() {
        send("PUT", BaseHttpConfig.DataParseType.String, null);
    }

    public void postObject() {
        send("POST", BaseHttpConfig.DataParseType.Object, null);
    }

    public void postObject(Class aClass) {
        send("POST", BaseHttpConfig.DataParseType.Object, aClass);
    }

    public void getObject() {
        send("GET", BaseHttpConfig.DataParseType.Object, null);
    }

    public void getObject(Class aClass) {
        send("GET", BaseHttpConfig.DataParseType.Object, aClass);
    }

    public void postList() {
        send("POST", BaseHttpConfig.DataParseType.List, null);
    }

    public void postList(Class aClass) {
        send("POST", BaseHttpConfig.DataParseType.List, aClass);
    }

    public void getList() {
        send("GET", BaseHttpConfig.DataParseType.List, null);
    }

    public void getList(Class aClass) {
        send("GET", BaseHttpConfig.DataParseType.List, aClass);
    }

    /** Sends the files as a multipart form with the params as fields. */
    public void upload() {
        // upload always posts and leaves dataParseType as initDataParseType set it, String by
        // default.
        params.request_type = "POST";
        start(true);
    }

    private void send(String requestType, BaseHttpConfig.DataParseType dataParseType, Class aClass) {
        params.request_type = requestType;
        params.dataParseType = dataParseType;
        // A null class keeps whatever initClass set, so postObject() reads into that class.
        if (aClass != null) {
            params.aClass = aClass;
        }
        start(false);
    }

    private void start(boolean upload) {
        // Made on the calling thread but bound to the main looper, so deliver always runs on the
        // main thread whichever worker ran the request.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Runs before the body is built, so a callback that changes paramsList here still changes
        // what is sent.
        if (callBack != null) {
            callBack.onBeforeRequest(params);
        }
        // The check keeps a dialog shared by chained requests from being shown a second time.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        // JSON text from initJsonParams wins, and the pairs are then not encoded by the service.
        params.params = jsonParams != null ? jsonParams : httpService.parseParams(params.paramsList);
        EXECUTOR.execute(() -> {
            BaseResult result;
            // Test mode skips the network but goes through the same parse, so the listener and
            // callbacks see the test text as a real answer.
            if (test) {
                result = parse(testResult);
            } else {
                // The file service gets no progress listener here.
                BaseRequestResult answer = upload ? fileService.uploadFile(params, null) : httpService.request(params);
                // A transport or HTTP failure becomes a result without result data, which is how
                // deliver later skips onFailForResult for it.
                result = answer.errorMsg != null ? failure(answer.errorMsg) : parse(answer.data);
            }
            mainHandler.post(() -> deliver(result));
        });
    }

    @SuppressWarnings("unchecked")
    private BaseResult parse(String body) {
        IDataListener listener;
        try {
            // A fresh listener per answer, made with the no-argument constructor; a class without
            // one throws IllegalStateException on the worker thread, before anything is posted to
            // the main thread.
            listener = dataListenerClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (dataListenerFilter != null) {
            // The filter may set up the same listener or return another one; its return value is
            // what reads the answer.
            listener = dataListenerFilter.filterIDataListener(listener);
        }
        BaseResultData data = listener.parseResult(params, body);
        // Null means the listener could not read the body; the request then fails with a fixed
        // message and no result data.
        if (data == null) {
            return failure("数据解析失败");
        }
        BaseResult result = new BaseResult();
        result.baseResultData = data;
        // Only the field matching dataParseType is filled and the other two stay null, e.g.
        // getList fills result_list only.
        switch (params.dataParseType) {
            case Object:
                result.result.result_object = listener.getObject(params, data);
                break;
            case List:
                result.result.result_list = listener.getList(params, data);
                break;
            default:
                result.result.result_str = listener.getString(params, data);
        }
        // Checked after the data is read, so a failing answer still hands its parsed data to
        // onFailForResult; the error message is the server's result message.
        if (listener.isFailResult(params, data, result.result)) {
            result.errorInfo = new BaseErrorInfo(data.getResultMsg());
        }
        return result;
    }

    private static BaseResult failure(String errorMsg) {
        BaseResult result = new BaseResult();
        result.errorInfo = new BaseErrorInfo(errorMsg);
        return result;
    }

    private void deliver(BaseResult result) {
        boolean failed = result.errorInfo != null;
        // For example with dismissDialog true and dismissDialogWhenSuccess false, a success leaves
        // the dialog open and a failure closes it; dismissDialog false keeps it open in both
        // cases.
        if (dialog != null && dialog.isShowing() && dismissDialog && (failed || dismissDialogWhenSuccess)) {
            dialog.dismiss();
        }
        // The toast takes the dialog's context, so without a dialog no toast is shown even when
        // initShowMessage was called.
        if (failed && messageParams != null && dialog != null) {
            Toast.makeText(dialog.getContext(), result.errorInfo.toString(), Toast.LENGTH_SHORT).show();
        }
        // Dialog and toast are handled before this, so they settle even when no callback was set.
        if (callBack == null) {
            return;
        }
        if (!failed) {
            callBack.onSuccess(result);
        } else if (result.baseResultData == null || !callBack.onFailForResult(result)) {
            callBack.onFail(result.errorInfo);
        }
        // Reached on success and on every failure path, so onFinal always ends a request that has
        // a callback.
        callBack.onFinal(result);
    }
}
