/*
 * Answers requests from a paired Wear OS device on the phone's side. onMessageReceived routes each
 * message path to a handler, which calls the backend through ApiClient with the JWT stored by the
 * Flutter side and replies to the sending node on a matching "/ypt/wear/.../result" path. Each
 * reply carries an HTTP-style "status" int: 200 on success, 504 when ApiClient returns
 * "SERVER_ERROR" or the phone has no network, 500 on other failures, and 404 when a member or sync
 * request finds no stored JWT. The start and stop handlers also forward the server response to
 * Flutter over ChannelRegistry.wearOSStopChannel on the main thread. The handlers depend on the
 * context, preferences and user id that onCreate sets.
 */
package com.briletia.passiontimerscoped.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.google.gson.Gson;
import com.briletia.passiontimerscoped.network.api.ApiClient;
import com.briletia.passiontimerscoped.network.api.GroupOrderParser;
import com.briletia.passiontimerscoped.channel.ChannelRegistry;
import com.briletia.passiontimerscoped.window.BlockWindowService;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class IncomingRequestPhoneService extends WearableListenerService {

    /**
     * Read once in onCreate, with -1 when the key is absent, and sent to the watch only on a
     * successful sync. A value changed later in preferences is not seen while this service
     * instance lives.
     */
    private long infoId;
    /**
     * Application context set in onCreate; the network check and the BlockWindowService lookup
     * both read it.
     */
    private Context appContext;
    /**
     * Flutter-side preferences, where every key carries the "flutter." prefix. The handlers read
     * the JWT here and sync reads its extra settings here.
     */
    private SharedPreferences prefs;

    /**
     * Returns true while a network is still connecting as well as when it is connected. With no
     * active network it returns false, which sends onMessageReceived to its offline 504 replies.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
    /**
     * Compares each running service's fully qualified class name with serviceName. Any exception
     * during the lookup is reported as not running, so stopStudy then skips stopping the service.
     */
    private Boolean isServiceRunning(Context context, String serviceName) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceName.equals(service.service.getClassName())) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Posts the watch's JSON body to the challenge-group endpoint and replies with one DataMap per
     * member under "response". The list stays empty for every status other than 200.
     */
    private void sendChallengeMemberData(String path, String todayStudyData){
        DataMap putDataMap = new DataMap();
        boolean hasMember = false;
        ArrayList<DataMap> memberList = new ArrayList<>();

        // Remains 404 only when no JWT is stored, because every path through the request sets its
        // own status.
        int statusCode = HttpURLConnection.HTTP_NOT_FOUND;
        String jwt = prefs.getString("flutter.jwt", "");
        // The token is set even when it is empty; in that case the request below is skipped.
        ApiClient.setToken(getApplicationContext(), jwt);
        if(!"".equals(jwt)){
            try {
                String url = "/logs/challenge-group-member/today";
                String response = ApiClient.post(url, todayStudyData);

                if("SERVER_ERROR".equals(response)){
                    statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                }else{

                    Log.d("IncomingRequestPhoneService", "sendChallengeMemberData: "+response);
                    // Gson parses into a map of untyped values, so JSON numbers arrive as Double
                    // and nested objects as maps. The casts that follow rely on this.
                    Map<String, Object> jsonData = new Gson().fromJson(response, HashMap.class);
                    // If "s" is missing or not a boolean, the cast throws, and the catch below
                    // turns that into a 500.
                    boolean success = (boolean) jsonData.get("s");

                    if(success){
                        statusCode = HttpURLConnection.HTTP_OK;
                        List<Map> logs = (List<Map>) jsonData.get("ls");
                        List<Map> members = (List<Map>) jsonData.get("ms");
                        if(logs != null && !logs.isEmpty()){
                            hasMember = true;
                        }
                        // Indexes logs by user id so each member can be joined to its own log. A
                        // later log with the same id replaces an earlier one.
                        Map<Long, Map<String, Object>> userData = new HashMap<>();
                        if(hasMember){
                            for(Map log : logs){
                                Map<String, Object> logData = new HashMap<>();
                                // Example: a "ud" of 42 parses as 42.0 and becomes 42L. This
                                // matches the key built the same way from the member list.
                                Long userId = Double.valueOf((double) log.get("ud")).longValue();
                                logData.put("is", log.get("is"));
                                logData.put("sm", log.get("sm"));
                                logData.put("st", log.get("st"));
                                userData.put(userId, logData);
                            }
                        }

                        // Members with no log get defaults. Example: logs for ud 7 with sm 120,
                        // and members 7 "A" and 9 "B", give A is=true, sm=120 and B is=false,
                        // sm=0, st="".
                        if(members != null && !members.isEmpty()){
                            for(Map member : members){
                                DataMap data = new DataMap();
                                data.putString("n", (String) member.get("n"));
                                Long userId = Double.valueOf((double) member.get("ud")).longValue();
                                data.putLong("id", userId);
                                if(userData.containsKey(userId)){
                                    Map<String, Object> logData = userData.get(userId);
                                    data.putBoolean("is", (Boolean) logData.get("is"));
                                    data.putLong("sm", Double.valueOf((double) logData.get("sm")).longValue());
                                    data.putString("st", (String) logData.get("st"));
                                }else{
                                    data.putBoolean("is", false);
                                    data.putLong("sm", 0);
                                    data.putString("st", "");
                                }
                                memberList.add(data);
                            }
                        }
                    }else{
                        // The server answered, but its "s" flag was false.
                        statusCode = HttpURLConnection.HTTP_INTERNAL_ERROR;
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
                statusCode = HttpURLConnection.HTTP_INTERNAL_ERROR;
            }
        }

        // Status and list are always sent, even when the list is empty, so the watch gets a reply
        // on every outcome of an online request.
        putDataMap.putInt("status", statusCode);
        putDataMap.putDataMapArrayList("response", memberList);
        String path2 = "/ypt/wear/challenge/member/result";

        // The path parameter holds the requesting node id from onMessageReceived, so the reply
        // goes back to the device that asked.
        Wearable.getMessageClient(getApplicationContext())
                .sendMessage(path, path2, putDataMap.toByteArray())
                .addOnSuccessListener(integer -> Log.d(
                        "IncomingRequestPhoneService",
                        "sendMemberData: : " + integer.toString()))
                .addOnFailureListener(fail -> Log.e(
                        "IncomingRequestPhoneService",
                        "sendMemberData: " + fail));
    }

    /**
     * Follows the same flow as the challenge handler, but against the group-member endpoint. It
     * replies on the group result path with the same status codes and per-member DataMaps.
     */
    private void sendGroupMemberData(String path, String todayStudyData){
        DataMap putDataMap = new DataMap();
        boolean hasMember = false;
        ArrayList<DataMap> memberList = new ArrayList<>();

        int statusCode = HttpURLConnection.HTTP_NOT_FOUND;
        String jwt = prefs.getString("flutter.jwt", "");
        ApiClient.setToken(getApplicationContext(), jwt);
        if(!"".equals(jwt)){
            try {
                String url = "/logs/group-member/today";
                String response = ApiClient.post(url, todayStudyData);

                if("SERVER_ERROR".equals(response)){
                    statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                }else{
                    Map<String, Object> jsonData = new Gson().fromJson(response, HashMap.class);
                    boolean success = (boolean) jsonData.get("s");

                    if(success){
                        statusCode = HttpURLConnection.HTTP_OK;
                        List<Map> logs = (List<Map>) jsonData.get("ls");
                        List<Map> members = (List<Map>) jsonData.get("ms");
                        if(logs != null && !logs.isEmpty()){
                            hasMember = true;
                        }
                        Map<Long, Map<String, Object>> userData = new HashMap<>();
                        if(hasMember){
                            for(Map log : logs){
                                Map<String, Object> logData = new HashMap<>();
                                Long userId = Double.valueOf((double) log.get("ud")).longValue();
                                logData.put("is", log.get("is"));
                                logData.put("sm", log.get("sm"));
                                logData.put("st", log.get("st"));
                                userData.put(userId, logData);
                            }
                        }

                        if(members != null && !members.isEmpty()){
                            for(Map member : members){
                                DataMap data = new DataMap();
                                data.putString("n", (String) member.get("n"));
                                Long userId = Double.valueOf((double) member.get("ud")).longValue();
                                data.putLong("id", userId);
                                if(userData.containsKey(userId)){
                                    Map<String, Object> logData = userData.get(userId);
                                    data.putBoolean("is", (Boolean) logData.get("is"));
                                    data.putLong("sm", Double.valueOf((double) logData.get("sm")).longValue());
                                    data.putString("st", (String) logData.get("st"));
                                }else{
                                    data.putBoolean("is", false);
                                    data.putLong("sm", 0);
                                    data.putString("st", "");
                                }
                                memberList.add(data);
                            }
                        }
                    }else{
                        statusCode = HttpURLConnection.HTTP_INTERNAL_ERROR;
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
                statusCode = HttpURLConnection.HTTP_INTERNAL_ERROR;
            }
        }

        putDataMap.putInt("status", statusCode);
        putDataMap.putDataMapArrayList("response", memberList);
        String path2 = "/ypt/wear/group/member/result";

        Wearable.getMessageClient(getApplicationContext())
                .sendMessage(path, path2, putDataMap.toByteArray())
                .addOnSuccessListener(integer -> Log.d(
                        "IncomingRequestPhoneService",
                        "sendMemberData: : " + integer.toString()))
                .addOnFailureListener(fail -> Log.e(
                        "IncomingRequestPhoneService",
                        "sendMemberData: " + fail));
    }

    /**
     * Sends only the watch's "tag" value. There is no empty-JWT check here, so the status starts
     * at 500. It becomes 504 on "SERVER_ERROR" or 200 when "s" is true, and stays 500 otherwise.
     */
    private void sendRestRecord(String path, DataMap dataMap){
        String jwt = prefs.getString("flutter.jwt", "");
        ApiClient.setToken(getApplicationContext(), jwt);
        int statusCode = HttpURLConnection.HTTP_INTERNAL_ERROR;
        DataMap putDataMap = new DataMap();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tag", dataMap.getString("tag"));

            String url = "/rest/record";
            String response = ApiClient.post(url, jsonObject.toString());
            if("SERVER_ERROR".equals(response)){
                statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
            }else{
                Map<String, Object> jsonData = new Gson().fromJson(response, HashMap.class);
                boolean success = (boolean) jsonData.get("s");
                if(success){
                    statusCode = HttpURLConnection.HTTP_OK;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        putDataMap.putInt("status", statusCode);


        String path2 = "/ypt/wear/rest/record/result";
        Wearable.getMessageClient(getApplicationContext())
                .sendMessage(path, path2, putDataMap.toByteArray())
                .addOnSuccessListener(integer -> Log.d(
                        "IncomingRequestPhoneService",
                        "sendMemberData: : " + integer.toString()))
                .addOnFailureListener(fail -> Log.e(
                        "IncomingRequestPhoneService",
                        "sendMemberData: " + fail));
    }

    /**
     * Posts the subject and device model sent by the watch. On success it returns the server's
     * "st" and "sp" values, the latter renamed "psp", and passes the watch's subject "id" and the
     * raw response to Flutter.
     */
    private void startStudy(String path, DataMap dataMap){
        DataMap putDataMap = new DataMap();
        int statusCode = HttpURLConnection.HTTP_INTERNAL_ERROR;
        String jwt = prefs.getString("flutter.jwt", "");
        ApiClient.setToken(getApplicationContext(), jwt);
        try {
            JSONObject jsonObject = new JSONObject();
            String subject = dataMap.getString("sb");
            String deviceModel = dataMap.getString("deviceModel");
            jsonObject.put("subject", subject);
            jsonObject.put("deviceModel", deviceModel);
            String url = "/study/start";
            String response = ApiClient.post(url, jsonObject.toString());
            if("SERVER_ERROR".equals(response)){
                statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
            }else{
                Map<String, Object> jsonData = new Gson().fromJson(response, HashMap.class);

                boolean success = (boolean) jsonData.get("s");
                if(success){
                    String startAt = (String) jsonData.get("st");
                    putDataMap.putString("st", startAt);
                    String spendTime = (String) jsonData.get("sp");
                    putDataMap.putString("psp", spendTime);
                    // Only errors raised while preparing the channel call are caught here, such as
                    // reading "id" from the watch's DataMap. Such an error does not stop the 200
                    // reply below.
                    try{
                        Handler handler = new Handler(Looper.getMainLooper());
                        if(ChannelRegistry.wearOSStopChannel != null) {
                            Map<String, Object> args = new HashMap<>();
                            Log.e("IncomingRequestPhoneService", "responseStartStudyToWear: "+response);
                            args.put("subjectID", dataMap.getLong("id"));
                            args.put("result", response);
                            // Flutter method channels have to be called on the main thread, so the
                            // call is queued on the main looper. This thread does not wait for the
                            // call to finish.
                            handler.post(() -> ChannelRegistry.wearOSStopChannel.invokeMethod("start", args));
                        }else{
                            if(ChannelRegistry.wearOSStopChannel == null){
                                Log.e("IncomingRequestPhoneService", "startStudy: wearOSStopChannel NULL");
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Set once "s" is true, even if the channel was null, because the server has
                    // already accepted the start.
                    statusCode = HttpURLConnection.HTTP_OK;

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        putDataMap.putInt("status", statusCode);

        String path2 = "/ypt/wear/study/start/result";

        Wearable.getMessageClient(getApplicationContext())
                .sendMessage(path, path2, putDataMap.toByteArray())
                .addOnSuccessListener(integer -> Log.d(
                        "IncomingRequestPhoneService",
                        "sendMemberData: : " + integer.toString()))
                .addOnFailureListener(fail -> Log.e(
                        "IncomingRequestPhoneService",
                        "sendMemberData: " + fail));
    }

    /**
     * Posts the subject and device model to the stop endpoint. On success it stops
     * BlockWindowService if that service is running, then sends "stop" with the raw response to
     * Flutter.
     */
    private void stopStudy(String path, DataMap dataMap){
        String jwt = prefs.getString("flutter.jwt", "");
        ApiClient.setToken(getApplicationContext(), jwt);
        DataMap putDataMap = new DataMap();
        int statusCode = HttpURLConnection.HTTP_INTERNAL_ERROR;
        try {
            JSONObject jsonObject = new JSONObject();
            String subject = dataMap.getString("sb");
            String deviceModel = dataMap.getString("deviceModel");
            jsonObject.put("subject", subject);
            jsonObject.put("deviceModel", deviceModel);
            String url = "/study/stop";

            String response = ApiClient.post(url, jsonObject.toString());
            if("SERVER_ERROR".equals(response)){
                statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
            }else{
                Map<String, Object> jsonData = new Gson().fromJson(response, HashMap.class);

                boolean success = (boolean) jsonData.get("s");
                if(success){
                    // BlockWindowService is looked up by class name, so this depends on that
                    // service running in this app's process under the same class.
                    if (isServiceRunning(appContext, BlockWindowService.class.getName())) {
                        Intent myService = new Intent(appContext, BlockWindowService.class);
                        stopService(myService);
                    }
                    // The channel call is queued on the main looper, as in startStudy. Here there
                    // is no inner catch, so an exception while building args falls to the outer
                    // catch and leaves the status at 500.
                    Handler handler = new Handler(Looper.getMainLooper());
                    if(ChannelRegistry.wearOSStopChannel != null){
                        Map<String, Object> args = new HashMap<>();
                        args.put("result", response);
                        handler.post(() -> ChannelRegistry.wearOSStopChannel.invokeMethod("stop", args));
                    }else{
                        if(ChannelRegistry.wearOSStopChannel == null){
                            Log.e("IncomingRequestPhoneService", "startStudy: wearOSStopChannel NULL");
                        }
                    }
                    // Set only when "s" is true; a false flag or an exception leaves the 500
                    // default.
                    statusCode = HttpURLConnection.HTTP_OK;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        putDataMap.putInt("status", statusCode);


        String path2 = "/ypt/wear/study/stop/result";

        Wearable.getMessageClient(getApplicationContext())
                .sendMessage(path, path2, putDataMap.toByteArray())
                .addOnSuccessListener(integer -> Log.d(
                        "IncomingRequestPhoneService",
                        "sendMemberData: : " + integer.toString()))
                .addOnFailureListener(fail -> Log.e(
                        "IncomingRequestPhoneService",
                        "sendMemberData: " + fail));

    }
    /**
     * Shared reply helper used by the offline branch. Failures are only logged, prefixed with the
     * reply path.
     */
    private void sendWearMessage(String path, String path2, DataMap dataMap){
        Wearable.getMessageClient(getApplicationContext())
                .sendMessage(path, path2, dataMap.toByteArray())
                .addOnSuccessListener(integer -> Log.d(
                        "IncomingRequestPhoneService",
                        path2 + ": " + integer.toString()))
                .addOnFailureListener(fail -> Log.e(
                        "IncomingRequestPhoneService",
                        path2 +"sendMemberData: " + fail));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The handlers read these fields, so they are filled here, before the platform delivers
        // any message to the service.
        appContext = getApplicationContext();
        prefs = appContext.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        // -1 stands in for a user id that was never stored.
        infoId = prefs.getLong("flutter.INFO_ID", -1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {

        // 폰이 인터넷 연결이 되어있는 경우
        if(isNetworkConnected()){
            // Each payload is a DataMap that the watch serialized to bytes. Member and sync
            // requests carry their request body as a JSON string under "message".
            switch(messageEvent.getPath()) {
                case "/ypt/cellphone/study/start":
                    DataMap dataMap1 = DataMap.fromByteArray(messageEvent.getData());
                    startStudy(messageEvent.getSourceNodeId(), dataMap1);
                    break;
                case "/ypt/cellphone/rest/record":
                    DataMap dataMap2 = DataMap.fromByteArray(messageEvent.getData());
                    sendRestRecord(messageEvent.getSourceNodeId(), dataMap2);
                    break;
                case "/ypt/cellphone/study/stop":
                    DataMap dataMap3 = DataMap.fromByteArray(messageEvent.getData());
                    stopStudy(messageEvent.getSourceNodeId(), dataMap3);
                    break;
                case "/ypt/cellphone/sync":
                    // Recorded before the network call, so the preference shows that a watch has
                    // synced even if the sync then fails.
                    prefs.edit().putBoolean("flutter.hasWearOS", true).apply();
                    DataMap dataMap4 = DataMap.fromByteArray(messageEvent.getData());
                    String todayStudyData4 = dataMap4.getString("message");
                    sendSyncData(messageEvent.getSourceNodeId(), todayStudyData4);

                    break;
                case "/ypt/cellphone/group/member":
                    DataMap dataMap5 = DataMap.fromByteArray(messageEvent.getData());
                    String todayStudyData5 = dataMap5.getString("message");
                    sendGroupMemberData(messageEvent.getSourceNodeId(), todayStudyData5);

                    break;
                case "/ypt/cellphone/challenge/member":
                    DataMap dataMap6 = DataMap.fromByteArray(messageEvent.getData());
                    String todayStudyData6 = dataMap6.getString("message");
                    sendChallengeMemberData(messageEvent.getSourceNodeId(), todayStudyData6);

                    break;
                default:
                    // An unknown path while online throws out of this callback, whereas the
                    // offline branch ignores unknown paths.
                    throw new IllegalStateException("Unexpected value: " + messageEvent.getPath());
            }
        }else{
            String path = "";
            // Paths not listed here get no reply while offline.
            switch (messageEvent.getPath()){
                case "/ypt/cellphone/study/start":
                    path = "/ypt/wear/study/start/result";
                    break;
                case "/ypt/cellphone/rest/record":
                    path = "/ypt/wear/rest/record/result";
                    break;
                case "/ypt/cellphone/study/stop":
                    path = "/ypt/wear/study/stop/result";
                    break;
                case "/ypt/cellphone/sync":
                    path = "/ypt/wear/sync/result";
                    break;
                case "/ypt/cellphone/group/member":
                    path = "/ypt/wear/group/member/result";
                    break;
                case "/ypt/cellphone/challenge/member":
                    path = "/ypt/wear/challenge/member/result";
                    break;
            }


            // Each known path gets a reply holding only "status" 504, on the same result path the
            // online handler would use.
            if(!path.isEmpty()){
                int statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                DataMap putDataMap = new DataMap();

                putDataMap.putInt("status", statusCode);
                sendWearMessage(messageEvent.getSourceNodeId(), path, putDataMap);
            }
        }

    }

    /**
     * Posts the watch's today data to the sync endpoint. On success it adds the JWT, user id,
     * rest-record switch, tags, parsed group order, D-day data and the raw response to the reply
     * DataMap.
     */
    public void sendSyncData(String sourceNodeId, String todayStudyData) {
        DataMap dataMap = new DataMap();
        int statusCode = HttpURLConnection.HTTP_NOT_FOUND;

        String jwt = dataMap.getString("info", "");
        if(("").equals(jwt)){
            jwt = prefs.getString("flutter.jwt", "");
        }


        ApiClient.setToken(getApplicationContext(), jwt);
        if (!"".equals(jwt)) {
            // Once a JWT is present the default becomes 500, so a failure after this point can be
            // told apart from the 404 that means no JWT.
            statusCode = HttpURLConnection.HTTP_INTERNAL_ERROR;
            try {
                String url = "/watch/sync-data";
                String response = ApiClient.post(url, todayStudyData);
                if("SERVER_ERROR".equals(response)){
                    statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                }else{
                    Map<String, Object> jsonData = new Gson().fromJson(response, HashMap.class);

                    // A missing or non-boolean "s" throws here. The status then stays 500 and the
                    // map holds no extras.
                    boolean success = (boolean) jsonData.get("s");
                    if(success){
                        statusCode = HttpURLConnection.HTTP_OK;
                        String infoTags = prefs.getString("flutter.INFO_TAGS", "");
                        // The rest-record switch is reported as on when the preference was never
                        // set.
                        boolean isRestOn = prefs.getBoolean("flutter.isRestOn", true);
                        dataMap.putString("info", jwt);
                        dataMap.putLong("userId", infoId);
                        dataMap.putBoolean("REST_RECORD", isRestOn);
                        dataMap.putString("TAGS", infoTags);
                        // GroupOrderParser turns the stored preference string into the list sent
                        // under "go"; an empty string is passed when the key is absent.
                        ArrayList<String> groupOrder = GroupOrderParser.parse(prefs.getString("flutter.groupOrder", ""));
                        dataMap.putStringArrayList("go", groupOrder);
                        dataMap.putString("response", response);

                        String dDayJson = prefs.getString("flutter.INFO_D_DAYS", "");
                        // -1 is sent when no main D-day id is stored.
                        long mainDdayId = prefs.getLong("flutter.MAIN_DDAY_ID", -1);
                        dataMap.putString("ddays", dDayJson);
                        dataMap.putLong("mainDdayId", mainDdayId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // On failure the reply holds only "status"; on success it also carries the extras added
        // above.
        dataMap.putInt("status", statusCode);

        String path2 = "/ypt/wear/sync/result";

        Wearable.getMessageClient(getApplicationContext())
                .sendMessage(sourceNodeId, path2, dataMap.toByteArray())
                .addOnSuccessListener(integer -> Log.d(
                        "IncomingRequestPhoneService",
                        "sendSyncData: : " + integer))
                .addOnFailureListener(fail -> Log.e(
                        "IncomingRequestPhoneService",
                        "sendSyncData: " + fail));

    }

}
