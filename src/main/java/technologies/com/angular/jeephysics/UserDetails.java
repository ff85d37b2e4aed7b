/*
 * Serializable record of one user's account and profile data. It is filled either all at once
 * through the full constructor or field by field after the empty one.
 */
package technologies.com.angular.jeephysics;

import java.io.Serializable;

public class UserDetails implements Serializable {
	
	/**
	 * A fixed value keeps Java from computing a version id from the class shape, so edits to the
	 * class do not by themselves break reading saved instances.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Copies each argument straight into its field. email_logged_in is not among the parameters,
	 * so it stays false here.
	 */
	public UserDetails(int m_id, int userId, String accessToken, String userName, String firstName, 
			String lastName, String userCity, String userDOB, String userGender, String userPassword,
			String userNumber, String userCreatedDate, String userClass, String userSchool, 
			String userFbId, String emailId, Byte[] userProfilePic, Byte[] userCoverPic,
			 String userRank, String userExpPoints, boolean paidPlan)
	{
		id = m_id;
		user_id = userId;
		access_token = accessToken;
		user_name = userName;
		first_name = firstName;
		last_name = lastName;
		user_city = userCity;
		user_date_of_birth = userDOB;
		user_gender = userGender;
		user_password = userPassword;
		phone_number = userNumber;
		user_created_date = userCreatedDate;
		user_class = userClass;
		user_school = userSchool;
		user_facebook_id = userFbId;
		user_email_id = emailId;
		// Both picture arrays are stored by reference, so later changes to the caller's arrays
		// show through this object.
		user_profile_pic = userProfilePic;
		user_cover_pic = userCoverPic;
		user_rank = userRank;
		user_experience_points = userExpPoints;
		paid_plan = paidPlan;
	}
	
	/**
	 * Leaves every field at its Java default: 0 for ints, null for strings and arrays, false for
	 * booleans.
	 */
	public UserDetails(){}
	
	public int id;
	public int user_id;
	public String access_token;
	public String  user_name;
	public String first_name;
	public String last_name;
	public String user_city;
	public String user_date_of_birth;
	public String user_gender;
	public String user_password;
	public String phone_number;
	public String user_created_date;
	/**
	 * The only field neither constructor sets, so callers must assign it directly.
	 */
	public boolean email_logged_in;
	public String user_class;
	public String user_school;
	public String user_facebook_id;
	public String user_email_id;
	public Byte[] user_profile_pic;
	public Byte[] user_cover_pic;
	public String user_rank;
	public String user_experience_points;
	//Value of this variable will be false initially
	public boolean paid_plan;		

}
