/*
 * Keeps one shared instance that downloads a remote device-tuning config over HTTP, decrypts it
 * and applies it to two process-wide settings: whether hardware decoding is allowed and an
 * exposure compensation value. init must run first, since it loads the cached body and
 * Last-Modified stamp from SharedPreferences and creates the editor and main-thread handler that
 * fetchFromServer uses. fetchConfig starts a ConfigFetchThread unless the isFetching flag is
 * already set, and clearFetching resets that flag. A fetched body is Base64-decoded, decrypted
 * block by block with an embedded RSA public key and stored with its stamp. The two apply methods
 * then parse it, and each can send a serverconfig.get broadcast once its section has been read.
 */
package com.tencent.rtmp.net;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;

import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.TXRtmpApi;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerConfig {
    /**
     * Lazily created by getInstance; the constructor is private, so getInstance is the only way to
     * obtain one.
     */
    protected static  ServerConfig    instance       = null;
    /**
     * In-memory copies of the cached stamp and decrypted body, loaded in init; localConfig is
     * replaced on each 200 answer, lastModify only when that answer carries the header.
     */
    String            lastModify     = "";
    String            localConfig    = "";
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    Handler mainHandler = null;

    /**
     * Static, so every caller of isHwDecodeAllowed sees the same verdict; it starts false and only
     * applyHwBlackConfig changes it.
     */
    private static boolean hwBlacklisted= false;

    /**
     * Value read from the ExposureWhiteConfig section; it is reset to 0 when the section is
     * missing or fails to parse.
     */
    private int exposureCompensation = 0;

    /**
     * Keeps fetchConfig from starting a second thread while a fetch is marked as running; it is
     * set before the thread starts and cleared by clearFetching.
     */
    static boolean        isFetching     = false;
    /**
     * Set from the first context passed to init and kept from then on; the update broadcasts are
     * sent through it.
     */
    private static Context appContext    = null;

    /**
     * Clears the in-progress flag so a later fetchConfig can start a new thread; the return value
     * is always false.
     */
    static boolean clearFetching() {
        isFetching = false;
        return false;
    }

    private ServerConfig() {

    }

    /**
     * Cached state is loaded only on the first call, while appContext is still null; later calls
     * only create the main-thread handler if it is missing. A ClassCastException means a stored
     * key holds a non-string value, so every saved entry is wiped and the in-memory copies stay
     * empty.
     */
    public final void init(Context context){
        if(appContext == null) {
            appContext = context;
            prefs = context.getSharedPreferences("serverconfig", Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
            if (prefs != null) {
                try {
                    lastModify = prefs.getString("last_modify", "");
                    localConfig = prefs.getString("local_config", "");
                } catch (ClassCastException e) {
                    prefsEditor.clear();
                    prefsEditor.commit();
                    TXLog.d("ServerConfig", "local config is invalid " + e);
                }
            }
        }
        if (mainHandler == null)
            mainHandler = new Handler(context.getMainLooper());
    }

    /**
     * Double-checked creation: the class lock is taken only while no instance exists, so two
     * racing first callers still get the same object.
     */
    public static ServerConfig getInstance() {
        if (instance == null) {
            synchronized (ServerConfig.class) {
                if (instance == null) {
                    instance = new ServerConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Returns at once if isFetching is set; otherwise it marks a fetch as running and hands this
     * instance to a new ConfigFetchThread.
     */
    public final void fetchConfig(){
        if (!isFetching) {
            isFetching = true;
            ConfigFetchThread fetchThread = new ConfigFetchThread(this);
            fetchThread.start();
        }
    }

    public final int getExposureCompensation() {
        return exposureCompensation;
    }

    /**
     * Decides hwBlacklisted for this device from the HWBlackConfig section. A device whose API
     * level is below HWMiniSupportAPI (16 when that key is absent) is blacklisted, and the method
     * returns before reading the list or broadcasting. Otherwise the first InfoList entry whose
     * Manufacture and Model match Build, ignoring case, blacklists the device unless its
     * exclusions lift it. If no entry matches, the flag keeps its previous value. Any parse error,
     * such as a missing section, is logged and skips the broadcast.
     */
    private static void applyHwBlackConfig(String jsonString){

        try {
            JSONObject jObject = new JSONObject(jsonString);
            JSONObject hwConfig = jObject.getJSONObject("HWBlackConfig");
            int  api = 16;
            if(hwConfig.has("HWMiniSupportAPI")){
                api = hwConfig.getInt("HWMiniSupportAPI");
            }

            if(Build.VERSION.SDK_INT < api)
            {
                hwBlacklisted  = true;
                return;
            }

            JSONArray jArray = hwConfig.getJSONArray("InfoList");
            for (int i=0; i < jArray.length(); i++)
            {
                JSONObject jsonObject = jArray.getJSONObject(i);
                if(jsonObject.getString("Manufacture").equalsIgnoreCase(Build.MANUFACTURER) && jsonObject.getString("Model").equalsIgnoreCase(Build.MODEL))
                {
                    // Each exclusion that is present must be strictly exceeded. With both
                    // ExcludeAPI and ExcludeSDK set, the block is lifted only when the API level
                    // and the SDK version are both above them; with one set, exceeding that one is
                    // enough; with neither, the device stays blacklisted. Example: ExcludeAPI 21
                    // alone on an API 23 device clears the flag.
                    boolean excludeAPI = false;
                    boolean overExcludeAPI = false;
                    boolean excludeSDK = false;
                    boolean overExcludeSDK = false;
                    hwBlacklisted = true;
                    if(jsonObject.has("ExcludeAPI"))
                    {
                        excludeAPI = true;
                        if(Build.VERSION.SDK_INT > jsonObject.getInt("ExcludeAPI"))
                        {
                            overExcludeAPI = true;
                        }
                    }
                    if(jsonObject.has("ExcludeSDK"))
                    {
                        excludeSDK = true;

                        // The version is built as major.minor.patch from getSDKVersion, falling
                        // back to 0.0.0 when fewer than three parts come back. It is compared as a
                        // string, so 3.1.0 against 3.0.9 gives a positive result at the third
                        // character and counts as above the limit.
                        String ver = "0.0.0";
                        int[] vers = TXRtmpApi.getSDKVersion();
                        if( vers != null && vers.length >= 3 ){
                            ver = String.format("%d.%d.%d",vers[0],vers[1],vers[2]);
                        }else{
                            TXLog.e("ServerConfig","TXRtmpApi.getSDKVersion failed");
                        }
                        if(ver.compareToIgnoreCase(jsonObject.getString("ExcludeSDK"))> 0)
                        {
                            overExcludeSDK = true;
                        }
                    }
                    if(excludeAPI){
                        if(excludeSDK){
                            if(overExcludeAPI && overExcludeSDK)
                            {
                                hwBlacklisted = false;
                            }
                        }else{
                            if(overExcludeAPI)
                            {
                                hwBlacklisted = false;
                            }
                        }
                    }else{
                        if(excludeSDK){
                            if(overExcludeSDK)
                            {
                                hwBlacklisted = false;
                            }
                        }
                    }
                    // Only the first matching entry is used.
                    break;
                }
            }
            if(appContext!=null){
                Intent intent = new Intent("com.tencent.rtmp.net.serverconfig.get");
                appContext.sendBroadcast(intent);
            }
        } catch (Exception e) {
            TXLog.e("ServerConfig","comment config catch exception " + e);
        }
    }

    /**
     * Sets exposureCompensation from the first InfoList entry matching this device's manufacturer
     * and model, ignoring case. If the section exists but no entry matches, the previous value
     * stays and the broadcast is still sent. A missing section, or any parse error such as an
     * entry without an integer ExposureCompensation, resets the value to 0 without broadcasting.
     */
    final void applyExposureConfig(String jsonString){

        try {
            JSONObject jObject = new JSONObject(jsonString);
            if (jObject.has("ExposureWhiteConfig")) {
                JSONObject exposureConfig = jObject.getJSONObject("ExposureWhiteConfig");

                JSONArray jArray = exposureConfig.getJSONArray("InfoList");

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jsonObject = jArray.getJSONObject(i);
                    if (jsonObject.getString("Manufacture").equalsIgnoreCase(Build.MANUFACTURER) && jsonObject.getString("Model").equalsIgnoreCase(Build.MODEL)) {

                        exposureCompensation = jsonObject.getInt("ExposureCompensation");

                        TXLog.w("ServerConfig", "serverconfig has exposure config: " + exposureCompensation);
                        break;
                    }
                }

                if (appContext != null) {
                    Intent intent = new Intent("com.tencent.rtmp.net.serverconfig.get");
                    appContext.sendBroadcast(intent);
                }
            }
            else
            {
                TXLog.w("ServerConfig", "serverconfig has not exposure config");
                exposureCompensation = 0;
            }
        } catch (Exception e) {
            exposureCompensation = 0;
            TXLog.e("ServerConfig","comment config catch exception " + e);
        }
    }

    /**
     * True unless the last applied blacklist decision marked this device, and true before any
     * config has been applied.
     */
    public static boolean isHwDecodeAllowed(){
        return !hwBlacklisted;
    }

    // Downloads the config (conditional on Last-Modified); a 304 answer re-applies the cached copy.
    static void fetchFromServer(ServerConfig config) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL("http://config.example/serverConfig")
                    .openConnection();
            // The conditional header is sent only when both a cached body and its stamp exist, so
            // a 304 answer has a cached body to re-apply.
            if (!config.localConfig.isEmpty() && !config.lastModify.isEmpty()) {
                connection.addRequestProperty("If-Modified-Since", config.lastModify);
            }
            // Reading a header makes the connection send the request, so the request property must
            // be added before this point.
            String lastModified = connection.getHeaderField("Last-Modified");
            int responseCode = connection.getResponseCode();
            String configString;
            if (responseCode == 200) {
                // The stamp is only staged here and is committed and kept in memory together with
                // the body below, so both change as a pair.
                if (lastModified != null && !lastModified.isEmpty()) {
                    config.prefsEditor.putString("last_modify", lastModified);
                }
                // Lines are joined without their line breaks before the text is Base64-decoded
                // into ciphertext.
                InputStream inputStream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String body = "";
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    body = body + line;
                }
                // A decoding or decryption failure throws into the catch below before localConfig
                // is assigned, so nothing from this answer is kept in memory or applied.
                configString = new String(RsaPublicDecryptor.decrypt(Base64.decode(body, Base64.NO_WRAP)), "UTF-8");
                config.localConfig = configString;
                if (lastModified != null && !lastModified.isEmpty()) {
                    config.lastModify = lastModified;
                }
                // The body and any staged stamp are written in one commit before either section is
                // applied.
                config.prefsEditor.putString("local_config", config.localConfig);
                config.prefsEditor.commit();
                applyHwBlackConfig(configString);
                config.applyExposureConfig(configString);
            } else if (responseCode == 304) {
                // The server copy is unchanged, so both settings are rebuilt from the cached body.
                configString = config.localConfig;
                applyHwBlackConfig(configString);
                config.applyExposureConfig(configString);
            } else {
                // Any other status applies nothing and leaves the cached copy untouched.
                configString = "";
            }
            TXLog.d("ServerConfig", "serverconfig is " + configString);
        } catch (Exception e) {
            TXLog.e("ServerConfig", "fetchconfig catch exception " + e);
            // Failures are reported on the main thread through FetchFailedTask; if init never ran
            // there is no handler, and the failure is only logged.
            if (config.mainHandler != null) {
                config.mainHandler.post(new FetchFailedTask(config));
            }
        } finally {
            // The connection is released on every path, including failures.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Decrypts the server's config with an RSA public key embedded in the code.
     */
    public static final class RsaPublicDecryptor {
        private static Key publicKey = null;

        /**
         * Parses the embedded X.509 key on the first call and caches it in the static field for
         * later calls. The input is then decrypted in slices of cipher.getBlockSize() bytes, each
         * slice with its own doFinal, and the outputs are concatenated. With a 256-byte block
         * size, 600 input bytes are handled as 256, 256 and 88. Key or padding errors propagate to
         * the caller.
         */
        public static byte[] decrypt(byte[] encryptedData) throws Exception {


            //获取公钥

            Cipher cipher = Cipher.getInstance("RSA");

            if (publicKey == null) {
                byte[] dd = Base64.decode("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA52RxxBUDDKSZ6I+HCGwEjdNhSvMbXlm+SSJfZB/gFJNFtQ0iEiiHWFS53oIdeby5RBiHwJKzhmga7GyPSu+NxaFOaQsHTsAH4zmGQBV1Hc+PpWQVq1AiTJd1eXXbMMLzNA3QFWgvaQGBmgdE0tKUwi16E7IkWGcCjy4rj5YDuwrs2gLW5ovN5/HrJyYcpurovPqC3IUQEC+Nq4/zs7kJkodKrGhexlCx6FJ9TxxzHpnwz24ugPbJ0FDxdHEJIwfFrdJlNjhf8XtjQonkaIh6VQk2UTceJ0az7pkjJ1BSbr7pQ3hh5BIFkUdYL3HqRQAIWq/7p5lTrMvE9RZ2tqJ0kwIDAQAB".getBytes("UTF-8"), Base64.NO_WRAP);

                X509EncodedKeySpec keySpec = new X509EncodedKeySpec(dd);
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                publicKey = keyFactory.generatePublic(keySpec);
            }

            cipher.init(Cipher.DECRYPT_MODE, publicKey);

            int key_len = encryptedData.length;
            ByteArrayOutputStream mOutput = new ByteArrayOutputStream();
            // decrypt block by block, the last block may be shorter
            int mMaxEncryptSize = 0;
            int mCurrentSize = 0;
            while (key_len - mCurrentSize > 0) {
                byte[] mEncryptByte;
                if (key_len - mCurrentSize >= cipher.getBlockSize()) {
                    mEncryptByte = cipher.doFinal(encryptedData, mCurrentSize, cipher.getBlockSize());
                } else {
                    mEncryptByte = cipher.doFinal(encryptedData, mCurrentSize, key_len - mCurrentSize);
                }
                mOutput.write(mEncryptByte);
                // The step is the full block size even after the short last slice, so mCurrentSize
                // moves past key_len and the loop ends.
                mMaxEncryptSize = cipher.getBlockSize();
                mCurrentSize += mMaxEncryptSize;
            }
            byte[] result = mOutput.toByteArray();

            mOutput.close();

            return result;
        }
    }
}
