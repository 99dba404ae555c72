/*
 * Reports a click to a SOAP web service in the background. doInBackground builds a SOAP 1.1
 * request for clickcount_bypackagename that carries the three constructor strings and posts it
 * over HTTP. AppPackgeName is sent as packagefrom, package_name as packageto and checkAppOrIcon as
 * type. The task returns null on every path, so callers get no result back, and network or parsing
 * failures end it without raising an error.
 */
package com.drabeto.fontforu.hindikeyboard;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.StrictMode;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

@SuppressLint("NewApi")
@TargetApi(9)
class Request_clickcounter extends AsyncTask<Void, Void, String> {

    /**
     * A policy that permits every operation, applied to the worker thread at the start of
     * doInBackground.
     */
    @SuppressLint("NewApi")
    final StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    String package_name, AppPackgeName, checkAppOrIcon;

    public Request_clickcounter(String package_name, String AppPackgeName, String checkAppOrIcon) {
        this.package_name = package_name;
        this.AppPackgeName = AppPackgeName;
        this.checkAppOrIcon = checkAppOrIcon;
    }

    protected String doInBackground(Void... arg0) {

        StrictMode.setThreadPolicy(policy);

        String NAMESPACE = "ns_allclickcounter";
        String METHOD_NAME = "clickcount_bypackagename";
        String URL = "http://www.clickcounter.example/ws_allclickcounter.asmx";
        // The SOAPAction joins namespace and method with a slash, giving
        // "ns_allclickcounter/clickcount_bypackagename".
        String SOAP_ACTION = NAMESPACE + "/" + METHOD_NAME;

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        PropertyInfo pi = new PropertyInfo();
        pi.setName("packagefrom");
        pi.setValue(AppPackgeName);
        request.addProperty(pi);
        PropertyInfo pi2 = new PropertyInfo();
        pi2.setName("packageto");
        pi2.setValue(package_name);
        request.addProperty(pi2);

        PropertyInfo pi3 = new PropertyInfo();
        pi3.setName("type");
        pi3.setValue(checkAppOrIcon);
        request.addProperty(pi3);

        envelope.setOutputSoapObject(request);
        // Encodes the request in the style that .NET ASMX services expect, which matches the .asmx
        // endpoint.
        envelope.dotNet = true;
        HttpTransportSE transport = new HttpTransportSE(URL);
        /*Invoke web service*/
        try {
            // Timeouts, I/O errors and malformed XML all end the task with null.
            transport.call(SOAP_ACTION, envelope);
        } catch (SocketTimeoutException e) {
            return null;
        } catch (IOException e) {
            return null;
        } catch (XmlPullParserException e) {
            return null;
        }
        /*Get the response*/
        try {
            // The first property of the response is read and then discarded; a missing or
            // non-object response is caught and ignored.
            SoapObject soapResult = (SoapObject) envelope.getResponse();
            soapResult.getProperty(0).toString();
        } catch (Exception e) {
        }
        return null;
    }
}
