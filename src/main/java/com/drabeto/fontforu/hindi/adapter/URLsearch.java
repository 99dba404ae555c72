/*
 * Fetches from a SOAP web service the pack names for a package and their sticker counts. Both
 * public methods go through one helper, and each returns an array of strings or null. The helper
 * sends the package name as the single "packagename" parameter and reads back every property of
 * the reply in order.
 */
package com.drabeto.fontforu.hindi.adapter;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Asks the sticker server over SOAP for the packs of a package and their sticker counts; each call
 * answers null when it fails.
 */
public class URLsearch {

    static final String NAMESPACE = "ns_sticker";
    static final String URL = "http://localhost:8080/ws_sticker.asmx";

    public String[] get_category_list_by_packagename(String packageName) {
        return call("get_category_list_by_packagename", packageName);
    }

    public String[] get_no_of_stickers_by_category(String packageName) {
        return call("get_no_of_stickers_by_category", packageName);
    }

    /**
     * The SOAP action is the namespace, a slash and the method name. Setting dotNet makes the
     * envelope use the parameter encoding that ASP.NET services expect. Each child of the reply
     * becomes one string, in reply order. For example, a reply with children "animals" and
     * "flowers" gives a two-element array.
     */
    private String[] call(String methodName, String packageName) {
        SoapObject request = new SoapObject(NAMESPACE, methodName);
        PropertyInfo pi = new PropertyInfo();
        pi.setName("packagename");
        pi.setValue(packageName);
        request.addProperty(pi);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;
        try {
            new HttpTransportSE(URL).call(NAMESPACE + "/" + methodName, envelope);
            SoapObject soapResult = (SoapObject) envelope.getResponse();
            String[] values = new String[soapResult.getPropertyCount()];
            for (int i = 0; i < values.length; i++)
                values[i] = soapResult.getProperty(i).toString();
            return values;
        } catch (Exception e) {
            return null;
        }
    }
}
