package com.privenex.common.notice;

import com.privenex.common.util.CMLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Posts device details to a notice URL, saves the reply to a file and reports the outcome in
 * mResult. A run that is still the current worker ends by calling mNs.yourTurn(true) so that a
 * waiting step can continue; a replaced or stopped worker writes no mResult and signals nothing.
 */
public class NoticeNetworkConnect {

    private NoticeWorker mWorker = null;
    private boolean mConnect = false;

    private SyncNetworkingStep mNs = null;
    private String mDevice_type = null;
    private String mProduct_code = null;
    private String mModel = null;
    private String mLanguage = null;
    private String mUrl = null;
    private String mFilePath = null;
    private final String FILE_NAME = "OfficeNotice.xml";

    // 1: notice received, 2: no notice, 3: connection check failed, 6: request error
    public int mResult = 0;

    public NoticeNetworkConnect() {
        initialize();
    }

    /**
     * mUrl, mFilePath and mNs are left unchanged here.
     */
    private void initialize() {
        mWorker = null;
        mConnect = false;

        mDevice_type = null;
        mProduct_code = null;
        mModel = null;
        mLanguage = null;
        mResult = 0;
    }

    public void setFilePath(String str) {
        mFilePath = str;
    }

    public void setDevice_Type(String str) {
        mDevice_type = str;
    }

    public void setProduct_code(String str) {
        mProduct_code = str;
    }

    public void setLanguage(String str) {
        mLanguage = str;
    }

    public void setModel(String str) {
        mModel = str;
    }

    public int getResult() {
        return mResult;
    }

    public boolean getConnectNetwork() {
        return mConnect;
    }

    /**
     * mNs must already be set through setSyncher, or this throws. The step is released even if no
     * worker was running.
     */
    public void Stop() {
        stopCurrentWorker();
        mNs.yourTurn(true);
    }

    public void setSyncher(SyncNetworkingStep ns) {
        mNs = ns;
    }

    /**
     * Runs on the calling thread and can block for up to the 10 s connect timeout.
     */
    public void SyncConnectNetworkCheck(String url) {
        ConntectCheck worker = new ConntectCheck(url.toString());
        worker.run();
    }

    private class NoticeWorker extends Thread {
        /**
         * The URL goes into the outer mUrl field, and run() reads it from there.
         */
        public NoticeWorker(String url) {
            mUrl = url;
        }

        @Override
        public void run() {
            HttpClient oHttpClient = null;
            BufferedReader oReader = null;
            OutputStreamWriter oWriter = null;
            int result = 0;

            try {
                CMLog.i("NoticeNetworkConnect", "[RegisterNetworkConnect] Start");
                oHttpClient = new DefaultHttpClient();
                // Expect-continue is off, so the form body goes out with the headers. Connect and
                // read time out after 5000 ms each.
                oHttpClient.getParams().setParameter("http.protocol.expect-continue", false);
                oHttpClient.getParams().setParameter("http.connection.timeout", new Integer(5000));
                oHttpClient.getParams().setParameter("http.socket.timeout", new Integer(5000));
                oHttpClient.getConnectionManager().closeIdleConnections(30, TimeUnit.SECONDS);

                HttpPost post = new HttpPost(mUrl);
                ArrayList<NameValuePair>postParameters = new ArrayList<NameValuePair>();
                postParameters.add(new BasicNameValuePair("device_type",mDevice_type));
                postParameters.add(new BasicNameValuePair("product_code",mProduct_code));
                postParameters.add(new BasicNameValuePair("model",mModel));
                postParameters.add(new BasicNameValuePair("lang",mLanguage));
                UrlEncodedFormEntity fromEntity = new UrlEncodedFormEntity(postParameters, "UTF-8");
                post.setEntity(fromEntity);

                HttpResponse response = oHttpClient.execute(post);

                // Both strings start empty. If any step in the inner try fails before a line is
                // read, the error is only logged and the result becomes 2, not 6.
                String strLine = "";
                String strNotice = "";
                try {
                    oReader = new BufferedReader(new InputStreamReader(
                            response.getEntity().getContent()));
                    // mFilePath is joined to the name as it is, so it must end with a separator.
                    // For example, "/data/x/" gives "/data/x/OfficeNotice.xml".
                    File oWriteFile = new File(mFilePath+FILE_NAME);
                    oWriter = new OutputStreamWriter(new FileOutputStream(oWriteFile), "UTF-8");
                    // Every line gets "\n", so a one-line reply "abc" is saved as "abc\n".
                    while ((strLine = oReader.readLine()) != null)
                        strNotice += strLine + "\n";
                    oWriter.write(strNotice);
                    CMLog.i("NoticeNetworkConnect", "[RegisterNetworkConnect] Result = "+strNotice);
                } catch (Exception e) {
                    CMLog.d("NoticeNetworkConnect", "File Excpetion! : " + e.toString());
                }finally {
                    if (oReader != null)
                        oReader.close();
                    if (oWriter != null)
                        oWriter.close();
                }

                // Any non-empty reply counts as a notice, even a single blank line.
                if(strNotice.equals(""))
                {
                    CMLog.d("NoticeNetworkConnect", "NO NOTICE");
                    result = 2;
                }
                else
                    result = 1;

            }
            catch(Exception e) {
                String strErr = e.getMessage();
                CMLog.i("NoticeNetworkConnect", "[RegisterNetworkConnect] Errer : " + strErr);
                result = 6;
            }
            finally {
                if(oHttpClient != null && oHttpClient.getConnectionManager() != null)
                    oHttpClient.getConnectionManager().shutdown();

            }
            // Signals after every outcome, including errors, while this is still the current
            // worker.
            if (isCurrentWorker(this)) {
                mResult = result;
                if(mNs != null)
                    mNs.yourTurn(true);
            }
        }
    }

    /**
     * Clearing the reference makes isCurrentWorker() false right away.
     */
    public synchronized void stopCurrentWorker() {
        if (mWorker != null) {
            mWorker.interrupt();
            mWorker = null;
        }
    }

    /**
     * A worker that is replaced gets interrupted before the new one is stored.
     */
    public synchronized void setCurrentWorker(NoticeWorker worker) {
        if (mWorker != null) {
            mWorker.interrupt();
        }
        mWorker = worker;
    }

    public synchronized boolean isCurrentWorker() {
        return mWorker != null;
    }

    public synchronized boolean isCurrentWorker(NoticeWorker worker) {
        return mWorker == worker;
    }

    /**
     * The argument is used as the URL the worker posts to.
     */
    public void connectNetwork(String url) {
        NoticeWorker registerWorker = new NoticeWorker(url.toString());
        setCurrentWorker(registerWorker);
        registerWorker.start();
    }
    /**
     * A reachability check. It sets mConnect, and sets mResult to 3 only on failure.
     */
    class ConntectCheck {
        String testUrl = null;

        ConntectCheck(String url) {
            // Reset first, so an earlier success never outlives a failed check.
            mConnect = false;
            testUrl = url;
        }
        public void run() {
            URLConnection uc = null;
            try {
                CMLog.i("NoticeNetworkConnect", "[ConntectCheck] Start!!!!!!!!!!!!");
                URL url = new URL(testUrl);
                uc = url.openConnection();
                // Only the connection is opened and no response is read, so any host that accepts
                // the connection counts as success.
                uc.setConnectTimeout(10*1000);
                uc.connect();
                CMLog.i("NoticeNetworkConnect", "[ConntectCheck] Network Connect Success!!!!!!!!!!");
                mConnect = true;
            } catch (Exception e) {
                CMLog.i("NoticeNetworkConnect", "[ConntectCheck] Network Error Fail!!!!!!!!!!!");
                mResult = 3;
                mConnect = false;
            } finally {
                if (uc instanceof HttpURLConnection)
                    ((HttpURLConnection) uc).disconnect();
            }

            // Signals on both success and failure.
            if (mNs != null) {
                CMLog.i("NoticeNetworkConnect", "[ConntectCheck] mNs.yourTurn(true);!!!!!!!!!!!");
                mNs.yourTurn(true);
            }
        }
    }
}
