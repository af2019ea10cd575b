/*
 * Subclasses implement executeRequest, which returns a zzaq carrying a status code, a list of zzl
 * headers and an optional content stream. The final zzb calls it once per request and copies that
 * data into an org.apache.http response object, so callers still using the older HttpStack
 * contract receive Apache types.
 */
package com.apps.power.super_.clean.security.master;

import com.google.android.gms.internal.ads.zzaq;
import com.google.android.gms.internal.ads.zzl;
import com.google.android.gms.internal.ads.zzr;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

// Converts the result of executeRequest into an Apache HttpResponse.
public abstract class HttpStackAdapter implements HttpStack {
    public abstract zzaq executeRequest(zzr<?> request, Map<String, String> map);

    @Deprecated
    @Override
    public final HttpResponse zzb(zzr<?> request, Map<String, String> map) {
        zzaq executeRequest = executeRequest(request, map);
        // The protocol is fixed at HTTP/1.1 and the reason phrase is empty; only the status code
        // is taken from executeRequest.
        BasicStatusLine basicStatusLine = new BasicStatusLine(new ProtocolVersion("HTTP", 1, 1), executeRequest.getStatusCode(), "");
        BasicHttpResponse basicHttpResponse = new BasicHttpResponse(basicStatusLine);
        ArrayList arrayList = new ArrayList();
        for (zzl header : executeRequest.zzq()) {
            arrayList.add(new BasicHeader(header.getName(), header.getValue()));
        }
        basicHttpResponse.setHeaders((Header[]) arrayList.toArray(new Header[arrayList.size()]));
        InputStream content = executeRequest.getContent();
        // When the stream is null no entity is attached, so getEntity on the returned response
        // gives null rather than an empty body.
        if (content != null) {
            BasicHttpEntity basicHttpEntity = new BasicHttpEntity();
            basicHttpEntity.setContent(content);
            basicHttpEntity.setContentLength(executeRequest.getContentLength());
            basicHttpResponse.setEntity(basicHttpEntity);
        }
        return basicHttpResponse;
    }
}
