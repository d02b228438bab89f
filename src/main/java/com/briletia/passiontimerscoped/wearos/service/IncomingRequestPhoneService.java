/*
 * Runs on the phone as a Wear OS listener service that turns messages from a paired watch into
 * server calls or events for the Flutter layer. Each message first goes to handlePathRequest,
 * which handles the notify and app-data paths. The generic relay path comes next. Every remaining
 * command path needs a network check before its synchronous Retrofit call. Each handler reports
 * back to the sending node through sendResponse on a matching "/ypt/wear/.../result" path, putting
 * an HTTP-like "status" (200, 404, 500 or 504) in a DataMap. The handlers use the context, prefs
 * and userId fields that onCreate fills in, so onCreate must run before any message is handled.
 */
package com.briletia.passiontimerscoped.wearos.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.google.gson.Gson;
import com.briletia.passiontimerscoped.common.util.RetrofitAPI;
import com.briletia.passiontimerscoped.common.util.RetrofitClient;
import com.briletia.passiontimerscoped.common.util.SharedPrefConverterUtil;
import com.briletia.passiontimerscoped.window.BlockWindowService;

import droom.daro.core.channel.WearOsChannelHolder;
import com.google.gson.JsonElement;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * Listener service with no explicit threading: every server call below is a blocking execute() on
 * the thread that delivers onMessageReceived, and only the Flutter channel calls are posted to the
 * main looper.
 */
public class IncomingRequestPhoneService extends WearableListenerService {
    private static final String TAG = "IncomingRequestPhoneService";

    // POST 요청을 위한 JSON MediaType
    public MediaType jsonMediaType = MediaType.get("application/json; charset=utf-8");
    /**
     * Application context assigned in onCreate; used to build Retrofit clients, query system
     * services and start or stop BlockWindowService.
     */
    public Context context;
    /**
     * The SharedPreferences file that the Flutter side writes, which is why every key read here
     * starts with "flutter.".
     */
    public SharedPreferences prefs;

    /**
     * Read only once, in onCreate, from "flutter.INFO_ID" (-1 when absent), so a later change to
     * that preference reaches putPhoneData only after the service is created again.
     */
    public long userId; // 사용자 ID

    // 시계로부터 받은 메시지 처리
    @Override
    public void onMessageReceived(@NonNull MessageEvent messageEvent) {
        // -------------------------------------------------------------------------
        // 알림 및 앱 데이터 경로 처리
        // -------------------------------------------------------------------------
        if (handlePathRequest(messageEvent)) return;

        // -------------------------------------------------------------------------
        // [ 중계 요청 (/ypt/cellphone/relay) ]
        // 1. 메시지 페이로드에서 API 경로 및 요청 본문 추출
        // 2. 인터넷 연결 상태 확인
        // 3. Retrofit을 사용하여 API 호출
        // 4. 결과를 /ypt/wear/relay/result 경로로 응답
        // -------------------------------------------------------------------------
        if ("/ypt/cellphone/relay".equals(messageEvent.getPath())) {
            // Despite its name, this holds the id of the sending watch node, not message content;
            // it is the target of the relay reply.
            String receivedMessage = messageEvent.getSourceNodeId();
            // The relay path skips the isNetworkAvailable check below because relayRequest does
            // its own check and still sends a 504 reply when offline.
            DataMap msgData = DataMap.fromByteArray(messageEvent.getData());

            // relayRequest always ends by sending one reply, so returning here keeps the message
            // out of the command switch.
            relayRequest(receivedMessage, msgData);
            return;
        }

        // -------------------------------------------------------------------------
        // 서버 요청 명령어 처리
        // -------------------------------------------------------------------------
        String responseMsgPath = "";
        // 1. 인터넷 연결 상태 확인
        if(isNetworkAvailable()) {
            // Source node id again; every handler in the switch replies to this node.
            String receivedMessage = messageEvent.getSourceNodeId();
            // Each case below decodes the payload on its own because only some paths carry a
            // DataMap with the fields its handler reads.
            switch (messageEvent.getPath()) {
                // 2-1. 동기화 요청
                case "/ypt/cellphone/sync":
                    // Wear OS 연결 여부 저장
                    prefs.edit().putBoolean("flutter.hasWearOS", true).apply();

                    // 보낸 메시지
                    DataMap msgData = DataMap.fromByteArray(messageEvent.getData());
                    // "message" holds a JSON string that syncDataToWear posts unchanged as the
                    // request body.
                    String rt = msgData.getString("message");

                    // An absent "info" becomes "", which makes syncDataToWear fall back to the JWT
                    // stored in prefs.
                    syncDataToWear(receivedMessage, rt, msgData.getString("info", ""));
                    break;
                // 2-2. 학습 시작
                case "/ypt/cellphone/study/start":
                    // The start handler reads "sb", "deviceModel" and "id" from this map.
                    msgData = DataMap.fromByteArray(messageEvent.getData());
                    handleStartStudy(receivedMessage, msgData);
                    break;
                // 2-3. 학습 중지
                case "/ypt/cellphone/study/stop":
                    msgData = DataMap.fromByteArray(messageEvent.getData());
                    handleStopStudy(receivedMessage, msgData);
                    break;
                // 2-4. 휴식 기록
                case "/ypt/cellphone/rest/record":
                    msgData = DataMap.fromByteArray(messageEvent.getData());
                    updateRestRecord(receivedMessage, msgData);
                    break;
                // 2-5. 그룹 멤버 로그
                case "/ypt/cellphone/group/member":
                    msgData = DataMap.fromByteArray(messageEvent.getData());
                    // For group and challenge member requests, "message" is the raw JSON request
                    // body sent to the server.
                    rt = msgData.getString("message");
                    fetchGroupMembers(receivedMessage, rt);
                    break;

                // 2-6. 챌린지 멤버 로그
                case "/ypt/cellphone/challenge/member":
                    msgData = DataMap.fromByteArray(messageEvent.getData());
                    rt = msgData.getString("message");
                    fetchChallengeMembers(receivedMessage, rt);
                    break;

                // Unknown paths get no reply at all when online, only a warning in the log.
                default:
                    // 알 수 없는 명령어 처리
                    Log.w(TAG, "Unknown path: " + messageEvent.getPath());
            }
        } else {
            // With no network, each known command gets a 504 on its own result path, so the watch
            // is told about the failure instead of waiting for a reply.
            switch (messageEvent.getPath()) {
                case "/ypt/cellphone/study/start":
                    responseMsgPath = "/ypt/wear/study/start/result";
                    break;
                case "/ypt/cellphone/study/stop":
                    responseMsgPath = "/ypt/wear/study/stop/result";
                    break;
                case "/ypt/cellphone/rest/record":
                    responseMsgPath = "/ypt/wear/rest/record/result";
                    break;
                case "/ypt/cellphone/group/member":
                    responseMsgPath = "/ypt/wear/group/member/result";
                    break;
                case "/ypt/cellphone/sync":
                    responseMsgPath = "/ypt/wear/sync/result";
                    break;
                case "/ypt/cellphone/challenge/member":
                    responseMsgPath = "/ypt/wear/challenge/member/result";
                    break;
            }

            // Unknown paths leave responseMsgPath as "", so nothing is sent for them while offline
            // either.
            if (!responseMsgPath.isEmpty()) {
                DataMap responseData = new DataMap();
                // 504 is also what the online handlers use for an unsuccessful HTTP response, so
                // the watch cannot tell "offline" from "server refused" by status alone.
                responseData.putInt("status", 504);
                sendResponse(messageEvent.getSourceNodeId(),responseMsgPath, responseData);
            }
        }

    }

    /**
     * Returns true when the path was one of the three handled here, which makes onMessageReceived
     * stop. It decodes the payload before the switch, so every incoming message's data goes
     * through DataMap.fromByteArray here, whatever its path.
     */
    public final boolean handlePathRequest(MessageEvent messageEvent) {
        DataMap msgData = DataMap.fromByteArray(messageEvent.getData());
        switch (messageEvent.getPath()) {
            case "/ypt/cellphone/study/start/notify": {
                Map<String, Object> map = new HashMap<>();
                // The raw "id" value is forwarded as stored, with no conversion to a particular
                // type.
                map.put("subjectID", msgData.get("id"));
                map.put("result", msgData.getString("result"));
                dispatchEvent("start", map);
                return true;
            }

            case "/ypt/cellphone/study/stop/notify": {
                // The block window is stopped before the Flutter side gets the "stop" event, so
                // the overlay is already gone when that event is handled.
                if (isServiceRunning(context, BlockWindowService.class.getName())) {
                    stopService(new Intent(context, BlockWindowService.class));
                }
                Map<String, Object> map = new HashMap<>();
                map.put("result",msgData.getString("result"));
                dispatchEvent("stop", map);
                return true;
            }

            case "/ypt/cellphone/appdata":
                String id = messageEvent.getSourceNodeId();
                // Receiving an app-data request is treated as proof that a watch is paired, the
                // same flag the sync path sets.
                prefs.edit().putBoolean("flutter.hasWearOS", true).apply();
                sendAppData(id);
                return true;

            default:
                // Any other path, including relay and all server commands, is left to
                // onMessageReceived.
                return false;
        }
    }

    /**
     * Sends a method call to the Flutter channel held in WearOsChannelHolder. When that static
     * field is null the event is dropped after an error log, and no retry happens.
     */
    public final void dispatchEvent(String event, Map<String, Object> map) {
        if(WearOsChannelHolder.wearOSChannel == null) {
            Log.e(TAG,event + ": wearOSChannel NULL");
            return;
        }

        // MethodChannel calls must be made on the platform's main thread, so the call is posted to
        // the main looper rather than made on the listener thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            WearOsChannelHolder.wearOSChannel.invokeMethod(event,map);
        });
    }

    // 학습 시작 응답 처리
    public final void handleStartStudy(String id,DataMap data) {
        // Every outcome of this method, success or failure, replies on this single path.
        String responseMsgPath = "/ypt/wear/study/start/result";
        // 결과 데이터
        DataMap receivedData = new DataMap();

        // The outer try covers building the JSON body; the inner try covers the network call and
        // parsing, and both end in exactly one sendResponse.
        try {
            JSONObject jsonPostBody = new JSONObject();
            // A missing "sb" or "deviceModel" gives null, and org.json's put with a null value
            // leaves that key out of the body.
            String sb = data.getString("sb");
            String deviceModel = data.getString("deviceModel");

            jsonPostBody.put("subject", sb);
            jsonPostBody.put("deviceModel", deviceModel);
            Log.d(TAG, "responseStartStudyToWear: "+jsonPostBody.toString());

            RequestBody requestBody = RequestBody.create(jsonPostBody.toString(), jsonMediaType);
            // The shared Retrofit API from RetrofitClient is used here, unlike syncDataToWear,
            // which builds a client around a given token.
            RetrofitAPI apiService = RetrofitClient.getRetrofitAPI(context); // ApiService 초기화

            try {
                // execute() blocks until the server answers or the call throws, and an exception
                // lands in the inner catch as status 500.
                Response<ResponseBody> response = apiService.startStudy(requestBody).execute();
                // 500 is set first so every branch that does not overwrite it reports failure. For
                // example, HTTP 200 with {"s":true} becomes 200, {"s":false} stays 500, and an
                // HTTP 4xx or 5xx becomes 504.
                receivedData.putInt("status", 500 );
                if (response.isSuccessful()) {
                    Gson gson = new Gson();
                    // A body that is not a JSON object makes getAsJsonObject throw, which the
                    // inner catch turns into status 500.
                    JsonElement gsonResponse = gson.fromJson(response.body().charStream(), JsonElement.class).getAsJsonObject();

                    Map<String, Object> resMap = gson.fromJson(gsonResponse, Map.class);

                    // A missing "s" makes the unboxing cast throw a NullPointerException, again
                    // caught as status 500.
                    boolean success = (boolean) resMap.get("s"); // "s" 값 읽기
                    if (!success) {
                        receivedData.putInt("status", 500);
                    }
                    else {
                        // The server's "sp" value goes to the watch under the key "psp", and "st"
                        // keeps its own name.
                        receivedData.putString("st", (String) resMap.get("st"));
                        receivedData.putString("psp", (String) resMap.get("sp"));

                        try {
                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            if(WearOsChannelHolder.wearOSChannel != null) {
                                Map<String, Object> map = new HashMap<>();
                                Log.e(TAG,"responseStartStudyToWear: "+response);
                                map.put("subjectID", data.get("id"));
                                // The Flutter side gets the whole server JSON as a string together
                                // with the subject id the watch sent.
                                map.put("result",gsonResponse.toString());
                                mainHandler.post(() -> {
                                    WearOsChannelHolder.wearOSChannel.invokeMethod("start",map);
                                });
                            }
                            else {
                                Log.e(TAG,"startStudy: wearOSStopChannel NULL");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // 200 is set after the channel step, so a failing or missing Flutter
                        // channel does not change what the watch is told.
                        receivedData.putInt("status", 200 );
                    }
                }
                else {
                    receivedData.putInt("status", 504);
                }
            } catch (Exception e) {
                e.printStackTrace();
                receivedData.putInt("status", 500 );
            }

            // Reached after the inner try or catch, so one reply is sent on every path that passes
            // the body-building step.
            sendResponse(id , responseMsgPath, receivedData);

        } catch (Exception e) {
            e.printStackTrace();
            receivedData.putInt("status", 500 );
            // Only a failure while building the request reaches this point, and the watch still
            // gets a 500 reply.
            sendResponse(id , responseMsgPath, receivedData);
        }
    }

    /**
     * Works like handleStartStudy but calls stopStudy, stops the block window on success and sends
     * only the result to Flutter, with no subject id.
     */
    public final void handleStopStudy(String id, DataMap data) {
        String responseMsgPath = "/ypt/wear/study/stop/result";
        // 결과 데이터
        DataMap receivedData = new DataMap();

        // 학습 종료 요청
        try {
            JSONObject jsonPostBody = new JSONObject();
            String sb = data.getString("sb");
            String deviceModel = data.getString("deviceModel");

            // As in the start request, null values drop out of the JSON body.
            jsonPostBody.put("subject", sb);
            jsonPostBody.put("deviceModel", deviceModel);

            RequestBody requestBody = RequestBody.create(jsonPostBody.toString(), jsonMediaType);
            RetrofitAPI apiService = RetrofitClient.getRetrofitAPI(context); // ApiService 초기화

            try {
                Response<ResponseBody> response = apiService.stopStudy(requestBody).execute();
                // Same scheme: 200 only when HTTP succeeds and "s" is true, 504 for an
                // unsuccessful HTTP response, and 500 for everything else.
                receivedData.putInt("status", 500 );
                if (response.isSuccessful()) {
                    Gson gson = new Gson();
                    JsonElement gsonResponse = gson.fromJson(response.body().charStream(), JsonElement.class).getAsJsonObject();

                    Map<String, Object> resMap = gson.fromJson(gsonResponse, Map.class);
                    boolean success = (boolean) resMap.get("s"); // "s" 값 읽기
                    if (!success) {
                        receivedData.putInt("status", 500);
                    }
                    else {
                        // The block window is closed only after the server confirms the stop, so a
                        // failed stop leaves it running.
                        if (isServiceRunning(context, BlockWindowService.class.getName())) {
                            stopService(new Intent(context, BlockWindowService.class));
                        }

                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        try {
                            if(WearOsChannelHolder.wearOSChannel != null) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("result",gsonResponse.toString());
                                mainHandler.post(() -> {
                                    WearOsChannelHolder.wearOSChannel.invokeMethod("stop",map);
                                });
                            }
                            else {
                                Log.e(TAG,"startStudy: wearOSStopChannel NULL");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // Set after the Flutter notification attempt, whose exceptions are caught
                        // above and do not affect the status.
                        receivedData.putInt("status", 200 );
                    }
                }
                else {
                    receivedData.putInt("status", 504);
                }
            } catch (Exception e) {
                e.printStackTrace();
                receivedData.putInt("status", 500 );
            }

            // Single reply for the network step, whether it succeeded or failed.
            sendResponse(id , responseMsgPath, receivedData);
        } catch (Exception e) {
            e.printStackTrace();
            receivedData.putInt("status", 500 );
            sendResponse(id, responseMsgPath, receivedData);
        }
    }

    // 앱 데이터 전송
    public final void sendAppData(String id) {
        // No server call is made here; the reply is built only from prefs and the configured
        // server URL.
        String responseMsgPath = "/ypt/wear/appdata/result";
        // 결과 데이터
        DataMap receivedData = new DataMap();
        // JWT 토큰 가져오기
        String storedJwt = prefs.getString("flutter.jwt", "");
        // The stored JWT goes to the watch under "info", as "" when none is saved.
        receivedData.putString("info", storedJwt);
        // Adds the same phone settings block that a successful sync reply carries.
        putPhoneData(receivedData);

        sendResponse(id,responseMsgPath, receivedData);
    }

    /**
     * Writes user id, rest-record flag, tags, API and CDN URLs, group order and d-day data into
     * the given DataMap. Callers then send that map, so the key names here are the contract with
     * the watch.
     */
    public final void putPhoneData(DataMap data) {
        data.putLong("userId", userId);
        // Defaults to true when the Flutter side never stored "flutter.isRestOn".
        data.putBoolean("REST_RECORD", prefs.getBoolean("flutter.isRestOn", true));

        String tags = prefs.getString("flutter.INFO_TAGS", "");
        data.putString("TAGS",tags);

        String serverUrl = RetrofitClient.getServerUrl(context);
        data.putString("apiUrl",serverUrl);
        // The CDN base is chosen by a substring test on the server URL: any URL containing that
        // host fragment gets the first CDN, and every other URL gets the second.
        if (serverUrl.contains("timer-cn.example")) {
            data.putString("cdnUrl","https://cdn.timer-cn.example");
        }
        else {
            data.putString("cdnUrl","https://cdn.timer-global.example");
        }

        // Starts empty so that "go" is still sent, as an empty list, when decoding the stored
        // group order fails.
        ArrayList<String> list = new ArrayList<>();
        try {
            // An empty stored string is passed straight to decodeList, and what comes back depends
            // on that utility.
            list = SharedPrefConverterUtil.decodeList(prefs.getString("flutter.groupOrder",""));
        }
        catch (IOException e) {
            Log.d(TAG, "putPhoneData: "+e.toString());
        }
        data.putStringArrayList("go",list);

        data.putString("ddays",prefs.getString("flutter.INFO_D_DAYS", ""));
        // -1 is sent when no "flutter.MAIN_DDAY_ID" is stored.
        data.putLong("mainDdayId",prefs.getLong("flutter.MAIN_DDAY_ID",-1));
    }

    // 네트워크 연결 상태 확인 메서드
    public final boolean isNetworkAvailable() {
        // Uses the legacy ConnectivityManager and NetworkInfo API.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as available, so a request can go out and then
        // fail, ending in status 500 from the handler's catch.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    // 그룹 멤버 데이터 가져오기
    public final void fetchGroupMembers(String id, String res) {
        // Every reply from this method, success or failure, carries a "response" list on this
        // path.
        String responseMsgPath = "/ypt/wear/group/member/result";
        // 결과 데이터
        DataMap receivedData = new DataMap();
        //메시지 json 형식으로 객체화
        RequestBody requestBody = RequestBody.create(res, jsonMediaType);

        //POST
        RetrofitAPI apiService = RetrofitClient.getRetrofitAPI(context); // ApiService 초기화
        // Attached to the reply even on failure, so the watch always receives a "response" list,
        // possibly empty.
        ArrayList<DataMap> receivedList = new ArrayList<>();
        // Labeled block: "break msgExit" when "s" is false jumps past the parsing to the reply
        // code, keeping status 500 and an empty list.
        msgExit:
        {
            try {
                Response<ResponseBody> response;

                response = apiService.groupMembersLog(requestBody).execute();
                // Default 500, changed to 200 only after both lists are parsed, or to 504 for an
                // unsuccessful HTTP response.
                receivedData.putInt("status", 500 );
                if (response.isSuccessful()) {
                    Gson gson = new Gson();
                    JsonElement gsonResponse = gson.fromJson(response.body().charStream(), JsonElement.class).getAsJsonObject();
                    Map<String, Object> resMap = gson.fromJson(gsonResponse, Map.class);

                    boolean success = (boolean) resMap.get("s");
                    if (!success) {
                        break msgExit;
                    }

                    // "ls" entries are indexed by user id ("ud") so each member in "ms" can be
                    // joined to its entry in one lookup.
                    List<Map<String, Object>> lieLog = (List<Map<String, Object>>) resMap.get("ls");
                    boolean hasLieLogMember = (lieLog != null && !lieLog.isEmpty());
                    Map<Long, Map<String,Object>> map = new HashMap<>();

                    // 1. 첫 번째 리스트(ls)를 ud 기준의 맵으로 전환
                    if (hasLieLogMember) {
                        for(Map<String, Object> dict : lieLog) {
                            Map<String,Object> datas = new HashMap<>();
                            // Gson parses untyped JSON numbers as Double, hence the cast and
                            // conversion; a "ud" of 12345 arrives as 12345.0 and becomes the key
                            // 12345L. A missing "ud" throws and ends as status 500.
                            Long udId = ((Double) dict.get("ud")).longValue();
                            datas.put("is",dict.get("is"));
                            datas.put("sm",dict.get("sm"));
                            datas.put("st",dict.get("st"));
                            // If "ls" holds the same ud twice, the later entry replaces the
                            // earlier one.
                            map.put(udId,datas);
                        }
                    }

                    // 2. 두 번째 리스트(ms)를 순회하면서, 같은 ud의 데이터로 처리
                    List<Map<String, Object>> memberList = (List<Map<String, Object>>) resMap.get("ms");
                    boolean hasMemberList = (memberList != null && !memberList.isEmpty());
                    if (hasMemberList) {
                        for (Map<String, Object> dict : memberList) {
                            DataMap member = new DataMap();
                            member.putString("n", (String) dict.get("n"));
                            // Member ids go through the same Double-to-long conversion, so they
                            // match the keys built from "ls".
                            Long ud = ((Double) dict.get("ud")).longValue();
                            member.putLong("id", ud);

                            // A member with no matching "ls" entry gets false, 0 and "" for "is",
                            // "sm" and "st", so every member sent has all four fields.
                            if (map.containsKey(ud)) {
                                Map<String,Object> datas = map.get(ud);
                                member.putBoolean("is", (boolean) datas.get("is"));
                                // For example, an "sm" of 3600 parsed as 3600.0 is sent as 3600L;
                                // a matched entry lacking "is" or "sm" throws, and the whole reply
                                // becomes status 500.
                                member.putLong("sm", ((Double) datas.get("sm")).longValue());
                                member.putString("st", (String) datas.get("st"));
                            }
                            else {
                                member.putBoolean("is", false);
                                member.putLong("sm", 0);
                                member.putString("st", "");
                            }
                            receivedList.add(member);
                        }
                    }

                    // Reached even when both lists are empty or absent, so an empty member list
                    // with status 200 means the server reported success with no members.
                    receivedData.putInt("status", 200 );

                } else {
                    receivedData.putInt("status", 504 );
                }
            } catch (Exception e) {
                e.printStackTrace();
                receivedData.putInt("status", 500 );
            }
        }

        // Added after the labeled block, so failure replies also carry whatever members were
        // collected before the failure.
        receivedData.putDataMapArrayList("response", receivedList);
        // 3. 응답 메시지 전송
        sendResponse(id,responseMsgPath, receivedData);
    }

    /**
     * Same flow and same join of "ls" onto "ms" by "ud" as fetchGroupMembers, but it posts to the
     * challenge endpoint and replies on the challenge result path.
     */
    public final void fetchChallengeMembers(String id, String res) {
        String responseMsgPath = "/ypt/wear/challenge/member/result";
        // 결과 데이터
        DataMap receivedData = new DataMap();
        //메시지 json 형식으로 객체화
        RequestBody requestBody = RequestBody.create(res, jsonMediaType);

        //POST
        RetrofitAPI apiService = RetrofitClient.getRetrofitAPI(context); // ApiService 초기화
        ArrayList<DataMap> receivedList = new ArrayList<>();
        msgExit:
        {
            try {
                Response<ResponseBody> response;

                // The raw JSON string from the watch is sent as the body without any checking.
                response = apiService.challengeGroupMembersLog(requestBody).execute();
                receivedData.putInt("status", 500 );
                if (response.isSuccessful()) {
                    Gson gson = new Gson();
                    JsonElement gsonResponse = gson.fromJson(response.body().charStream(), JsonElement.class).getAsJsonObject();
                    Map<String, Object> resMap = gson.fromJson(gsonResponse, Map.class);

                    boolean success = (boolean) resMap.get("s");
                    if (!success) {
                        // An "s" of false skips to the reply with status 500 and an empty
                        // "response" list.
                        break msgExit;
                    }

                    List<Map<String, Object>> lieLog = (List<Map<String, Object>>) resMap.get("ls");
                    boolean hasLieLogMember = (lieLog != null && !lieLog.isEmpty());
                    Map<Long, Map<String,Object>> map = new HashMap<>();

                    // 1. 첫 번째 리스트(ls)를 ud 기준의 맵으로 전환
                    if (hasLieLogMember) {
                        for(Map<String, Object> dict : lieLog) {
                            Map<String,Object> datas = new HashMap<>();
                            Long udId = ((Double) dict.get("ud")).longValue();
                            datas.put("is",dict.get("is"));
                            datas.put("sm",dict.get("sm"));
                            datas.put("st",dict.get("st"));
                            map.put(udId,datas);
                        }
                    }

                    // 2. 두 번째 리스트(ms)를 순회하면서, 같은 ud의 데이터로 처리
                    List<Map<String, Object>> memberList = (List<Map<String, Object>>) resMap.get("ms");
                    boolean hasMemberList = (memberList != null && !memberList.isEmpty());
                    if (hasMemberList) {
                        for (Map<String, Object> dict : memberList) {
                            DataMap member = new DataMap();
                            member.putString("n", (String) dict.get("n"));
                            Long ud = ((Double) dict.get("ud")).longValue();
                            member.putLong("id", ud);

                            if (map.containsKey(ud)) {
                                Map<String,Object> datas = map.get(ud);
                                member.putBoolean("is", (boolean) datas.get("is"));
                                member.putLong("sm", ((Double) datas.get("sm")).longValue());
                                member.putString("st", (String) datas.get("st"));
                            }
                            else {
                                member.putBoolean("is", false);
                                member.putLong("sm", 0);
                                member.putString("st", "");
                            }
                            receivedList.add(member);
                        }
                    }

                    // 200 is set only after every member has been converted, so any casting error
                    // along the way leaves 500.
                    receivedData.putInt("status", 200 );

                } else {
                    receivedData.putInt("status", 504 );
                }
            } catch (Exception e) {
                e.printStackTrace();
                receivedData.putInt("status", 500 );
            }
        }

        // Always attached, as in the group variant, so the watch can read "response" on every
        // reply.
        receivedData.putDataMapArrayList("response", receivedList);
        // 3. 응답 메시지 전송
        sendResponse(id,responseMsgPath, receivedData);
    }

    // 일반적인 중계 요청 받기
    public final void relayRequest (String id, DataMap data) {
        // A missing "path" gives "", which is passed to Retrofit as is.
        String apiPath = data.getString("path","");
        String responseMsgPath = "/ypt/wear/relay/result";

        // 결과 데이터
        DataMap receivedData = new DataMap();
        // The watch's request "id" is echoed back so it can match this reply to its request; it is
        // "" when the watch sent none.
        receivedData.putString("id",data.getString("id",""));

        // Checked here rather than in onMessageReceived so the offline reply still carries the
        // echoed id.
        if (!isNetworkAvailable()) {
            receivedData.putInt("status", 504);
            sendResponse(id, responseMsgPath, receivedData);
            return;
        }
        try {
            RetrofitAPI apiService = RetrofitClient.getRetrofitAPI(context); // ApiService 초기화
            Response<ResponseBody> response;

            // Only the exact string "GET" selects a GET; a missing method or any other value is
            // sent as a POST.
            String method = data.getString("method","POST");
            if ("GET".equals(method)) {
                response = apiService.get(apiPath).execute();
            }
            else {
                // A POST with no "body" sends "{}" as its JSON.
                String body = data.getString("body","{}");
                RequestBody requestBody = RequestBody.create(body, jsonMediaType);

                // POST
                response = apiService.post(apiPath,requestBody).execute();
            }

            // 504 is the default for an unsuccessful HTTP response or a null body, and it is
            // replaced only when a body is read.
            receivedData.putInt("status", 504);
            if (response.isSuccessful() && response.body() != null) {
                String responseBody = response.body().string();
                JSONObject jsonObject = new JSONObject(responseBody);
                // optBoolean gives false when "s" is missing or not a boolean, so such a body is
                // relayed with status 500 and its text is still included.
                boolean isSuccess = jsonObject.optBoolean("s");
                receivedData.putInt("status", isSuccess ? 200 : 500);
                // The raw body text is passed on unchanged so the watch can parse it itself; a
                // body that is not a JSON object throws at the JSONObject step, and the reply has
                // status 500 without "response".
                receivedData.putString("response",responseBody);
            }
        }  catch (Exception e) {
            e.printStackTrace();
            receivedData.putInt("status", 500 );
        }

        sendResponse(id,responseMsgPath, receivedData);
    }

    /**
     * Posts the watch's rest tag to the server and replies only with a status, following the same
     * 200, 500 and 504 scheme as the study handlers.
     */
    public final void updateRestRecord(String id, DataMap data) {
        String responseMsgPath = "/ypt/wear/rest/record/result";
        // 결과 데이터
        DataMap receivedData = new DataMap();

        try {
            JSONObject jsonPostBody = new JSONObject();
            // A missing "tag" is null and drops out of the JSON body, as with the study fields.
            String tag = data.getString("tag");
            jsonPostBody.put("tag", tag);
            RequestBody requestBody = RequestBody.create(jsonPostBody.toString(), jsonMediaType);

            RetrofitAPI apiService = RetrofitClient.getRetrofitAPI(context); // ApiService 초기화
            try {
                Response<ResponseBody> response = apiService.restRecord(requestBody).execute();
                // Stays 500 unless the server answers successfully with "s" true.
                receivedData.putInt("status", 500 );
                if (response.isSuccessful()) {
                    Gson gson = new Gson();
                    JsonElement gsonResponse = gson.fromJson(response.body().charStream(), JsonElement.class).getAsJsonObject();

                    Map<String, Object> resMap = gson.fromJson(gsonResponse, Map.class);

                    // A missing "s" throws on unboxing and ends in the inner catch as 500.
                    boolean success = (boolean) resMap.get("s"); // "s" 값 읽기
                    if (!success) {
                        receivedData.putInt("status", 500);
                    }
                    else {
                        receivedData.putInt("status", 200 );
                    }
                }
                else {
                    receivedData.putInt("status", 504);
                }
            }   catch (Exception e) {
                e.printStackTrace();
                receivedData.putInt("status", 500 );
            }

            // One reply for the network step, whatever its outcome.
            sendResponse(id,responseMsgPath, receivedData);
        } catch (Exception e) {
            e.printStackTrace();
            receivedData.putInt("status", 500 );
            sendResponse(id,responseMsgPath, receivedData);
        }
    }

    // 워치로 데이터 전송 요청
    public void syncDataToWear(String id, String res, String infoJwt) {
        // Every outcome of a sync, including a missing token, replies on this path.
        String responseMsgPath = "/ypt/wear/sync/result";
        // 결과 데이터
        DataMap receivedData = new DataMap();
        //메시지 json 형식으로 객체화
        RequestBody requestBody = RequestBody.create(res, jsonMediaType);

        //POST
        RetrofitAPI apiService;

        // A token sent by the watch is used first; the stored one is the fallback.
        if ("".equals(infoJwt)) {
            infoJwt = prefs.getString("flutter.jwt", "");
        }

        if("".equals(infoJwt)) {
            // 404 means neither the watch nor prefs had a token, and no server call is made.
            receivedData.putInt("status",404);
        }
        else {
            // A client is built around this specific token, so the sync authenticates as the token
            // the watch sent even when it differs from the stored one.
            apiService = RetrofitClient.createRetrofitInstanceToServer(context,infoJwt); // ApiService 초기화
            try {
                Log.d(TAG, "responseSyncDataToWear: "+res);
                Response<ResponseBody> response = apiService.syncWatch(requestBody).execute();
                // 500 stays when "s" is false or missing, and in that case no "info", "response"
                // or phone data is added.
                receivedData.putInt("status", 500);
                if (response.isSuccessful()) {
                    Gson gson = new Gson();
                    JsonElement gsonResponse = gson.fromJson(response.body().charStream(), JsonElement.class).getAsJsonObject();

                    Map<String, Object> resMap = gson.fromJson(gsonResponse, Map.class);

                    boolean success = (boolean) resMap.get("s"); // "s" 값 읽기
                    if (success) {
                        receivedData.putInt("status", 200 );
                        // After a successful sync the stored token, not infoJwt, is what resets
                        // the shared client and is sent back to the watch in "info".
                        String jwt = prefs.getString("flutter.jwt", "");
                        RetrofitClient.resetRetrofitAPI(context,jwt);
                        receivedData.putString("info",jwt);
                        receivedData.putString("response",gsonResponse.toString());
                        // Phone settings are added only to a successful sync reply; failure
                        // replies carry just the status.
                        putPhoneData(receivedData);
                    }
                } else {
                    receivedData.putInt("status", 504);
                }
            } catch (Exception e) {
                // Unlike the other handlers, this catch does not print the stack trace, so a
                // failed sync leaves only the 500 status.
                receivedData.putInt("status", 500);
            }
        }

        // Fire-and-forget send through the Wearable MessageClient: delivery success or failure is
        // only logged, and the watch gets no retry.
        sendResponse(id,responseMsgPath, receivedData);
    }

    // 워치로 응답 보내기
    public final void sendResponse (String id,String path,DataMap data) {
        // 응답 메시지 전송
        Wearable.getMessageClient(getApplicationContext())
                .sendMessage(id, path, data.toByteArray())
                .addOnSuccessListener(integer -> Log.d(TAG, path+": " + integer.toString()))
                .addOnFailureListener(e -> Log.e(TAG, path+"sendMemberData: " + e));
    }

    /**
     * Fills context, prefs and userId, which every handler uses, so messages are handled only
     * after this runs.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is kept rather than the service itself.
        context = getApplicationContext();

        // SharedPreferences 초기화
        prefs = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);

        // userId 가져오기 (SharedPreferences 사용)
        userId = prefs.getLong("flutter.INFO_ID", -1);
    }

    /**
     * No cleanup is needed: the service holds no listeners or threads of its own.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Scans the running-service list for an exact class-name match and returns false when none is
     * found or the lookup throws.
     */
    public final Boolean isServiceRunning(Context context, String serviceName) {
        boolean serviceRunning = false;

        try {
            ActivityManager am = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);

            // Integer.MAX_VALUE asks for the whole list, so the scan is never cut short by the
            // size limit.
            List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(Integer.MAX_VALUE);

            for (ActivityManager.RunningServiceInfo services : runningServices) {
                if (serviceName.equals(services.service.getClassName())) {
                    serviceRunning = true;
                    break;
                }
            }
        } catch (Exception e) {
            // A failed lookup counts as "not running", so the callers skip stopService in that
            // case.
            return false;
        }

        return serviceRunning;
    }
}
