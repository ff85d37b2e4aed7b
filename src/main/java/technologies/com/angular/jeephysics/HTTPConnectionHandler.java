/*
 * Sends HTTP GET or form-encoded POST requests through one Apache HttpClient held by the instance.
 * Each method returns the body as a string on status 200. Any other status closes the response
 * stream and throws ServerResponseException with the reason phrase.
 */
package technologies.com.angular.jeephysics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class HTTPConnectionHandler
{
	/**
	 * Created once in the constructor and shared by every request made on this instance.
	 */
	private HttpClient httpclient ;
	
	public HTTPConnectionHandler()
	{
		httpclient = new DefaultHttpClient();
	}
	
	public String getResponse(String url) throws ServerResponseException, IOException
	{
		HttpResponse httpResponse = httpclient.execute(new HttpGet(url));
		StatusLine statusLine = httpResponse.getStatusLine();
		// Only 200 counts as success, so other 2xx codes such as 204 also throw.
		if(statusLine.getStatusCode() == HttpStatus.SC_OK)
		{
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			httpResponse.getEntity().writeTo(byteArrayOutputStream);
			byteArrayOutputStream.close();
			// The body is decoded with the platform default charset.
			return byteArrayOutputStream.toString();
		}
		else
		{
			// Closing the content releases the connection before the exception is thrown.
			httpResponse.getEntity().getContent().close();
			throw new ServerResponseException(statusLine.getReasonPhrase());
		}
	}

	public String postResponse(String url, List<? extends NameValuePair> nameValuePairs) throws ServerResponseException, IOException
	{
		
		
		HttpPost httpPost = new HttpPost(url);
		
		// Encodes the pairs as a form body, so a single pair user_id 7 becomes user_id=7.
		httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		
		HttpResponse httpResponse = httpclient.execute(httpPost);
		StatusLine statusLine = httpResponse.getStatusLine();
		if(statusLine.getStatusCode() == HttpStatus.SC_OK)
		{
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			httpResponse.getEntity().writeTo(byteArrayOutputStream);
			byteArrayOutputStream.close();
			return byteArrayOutputStream.toString();
		}
		else
		{
			httpResponse.getEntity().getContent().close();
			// The message also includes the URL and the posted pairs, which helps tell apart
			// failures from different endpoints.
			throw new ServerResponseException(statusLine.getReasonPhrase() + " URL:" + url + " data:" + nameValuePairs.toString());
		}
	}
}
