package technologies.com.angular.jeephysics;

/**
 * Thrown when the server answers with a status other than 200.
 */
public class ServerResponseException extends Exception {

	private static final long serialVersionUID = 1L;

	public ServerResponseException(String message) {
		super(message);
	}
}
