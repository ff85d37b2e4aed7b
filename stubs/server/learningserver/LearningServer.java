/*
 * A stand-in for the app's web back end (the *.php endpoints under the *.example host names). It
 * serves every endpoint the app posts to, on 127.0.0.1, from the plain data file
 * stubs/server/learning-data.txt (topics, questions, full papers, videos, news, the roster of
 * internal students) and from state kept in memory while it runs (users and their ids, custom
 * plans, topic-test answers). The app's host names reach it through the hosts file stubs/hosts.
 *
 * Run alone: java stubs/server/learningserver/LearningServer.java [port [data file]]
 * (port 80 and stubs/server/learning-data.txt by default). With the system property
 * learningserver.keystore naming a PKCS12 key store (password "changeit", made by the build as
 * target/learning-server.p12), it serves the same endpoints over HTTPS on port 443 too.
 */
package learningserver;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Answers a form post by the file name at the end of its path, whatever the host or directory,
 * with the JSON keys the app's callers read; any other name gets 404. Requests are handled one at
 * a time (handle is synchronized), so the in-memory state needs no other locking.
 */
public class LearningServer implements HttpHandler
{
	private static final String DEFAULT_DATA_FILE = "stubs/server/learning-data.txt";
	/** Number of questions in a topic test paper (fewer when the topic has fewer). */
	private static final int PAPER_SIZE = 3;
	/** A topic-test row's id is paper * TT_ID_BASE + question id, unique across papers. */
	private static final int TT_ID_BASE = 100000;

	private static final String STARTED_PROPERTY = "learningserver.started";
	private static final String KEYSTORE_PROPERTY = "learningserver.keystore";
	private static final char[] KEYSTORE_PASSWORD = "changeit".toCharArray();
	/**
	 * For tests: this prefix plus an endpoint's file name, set as a system property, makes the
	 * endpoint's next request get the property's value as its reply (an empty value: status 404).
	 */
	public static final String NEXT_REPLY_PROPERTY = "learningserver.nextReply.";

	private static HttpServer s_server;

	/** One question of a topic (paper 0) or of a full paper. */
	private static class Question
	{
		int m_id, m_paper, m_level, m_type;
		String m_topic, m_text;
		String[] m_options;
		int[] m_answers = new int[4];
	}

	private final List<String> m_topics = new ArrayList<String>();
	private final List<Question> m_questions = new ArrayList<Question>();
	private final List<Question> m_paperQuestions = new ArrayList<Question>();
	/** Paper number -> optimum time in seconds, in file order. */
	private final Map<Integer, Integer> m_paperTimes = new LinkedHashMap<Integer, Integer>();
	/** Paper number -> how often its questions were fetched. */
	private final Map<Integer, Integer> m_paperOpened = new HashMap<Integer, Integer>();
	/** Fields of the video, news and student records, as in the data file. */
	private final List<String[]> m_videos = new ArrayList<String[]>();
	private final List<String[]> m_news = new ArrayList<String[]>();
	private final List<String[]> m_students = new ArrayList<String[]>();

	/** Registered users: {e-mail, Facebook id}; a user's id is its index + 1. */
	private final List<String[]> m_users = new ArrayList<String[]>();
	/** Internal student e-mail -> the device (gcm_reg_id) it first logged in from. */
	private final Map<String, String> m_studentDevices = new HashMap<String, String>();
	/** User id -> planned {topic_name, date_planned}, one per topic. */
	private final Map<String, List<String[]>> m_plans = new HashMap<String, List<String[]>>();
	/** "user|topic|paper|question" -> correctly_opted, 4 option flags, favorite, time, opted_flag. */
	private final Map<String, int[]> m_topicTestAnswers = new HashMap<String, int[]>();

	/**
	 * Reads the data file (format described at its top).
	 */
	public LearningServer(String dataFile) throws IOException
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(dataFile), "UTF-8"));
		try
		{
			String line;
			while ((line = reader.readLine()) != null)
			{
				if (line.trim().isEmpty() || line.startsWith("#"))
					continue;
				String[] f = line.split("\\|", -1);
				if (f[0].equals("topic"))
					m_topics.add(f[1]);
				else if (f[0].equals("question"))
					m_questions.add(question(f, 2, 0));
				else if (f[0].equals("paper"))
					m_paperTimes.put(Integer.parseInt(f[1]), Integer.parseInt(f[2]));
				else if (f[0].equals("paperquestion"))
					m_paperQuestions.add(question(f, 3, Integer.parseInt(f[2])));
				else if (f[0].equals("video"))
					m_videos.add(f);
				else if (f[0].equals("news"))
					m_news.add(f);
				else if (f[0].equals("student"))
					m_students.add(f);
				else
					throw new IOException(dataFile + ": unknown record: " + line);
			}
		}
		finally
		{
			reader.close();
		}
	}

	/**
	 * Builds a question from a record's fields: the id at 1, then topic, level, type, text, four
	 * options and answers from topicAt on.
	 */
	private static Question question(String[] f, int topicAt, int paper)
	{
		Question q = new Question();
		q.m_id = Integer.parseInt(f[1]);
		q.m_paper = paper;
		q.m_topic = f[topicAt];
		q.m_level = Integer.parseInt(f[topicAt + 1]);
		q.m_type = Integer.parseInt(f[topicAt + 2]);
		q.m_text = f[topicAt + 3];
		q.m_options = new String[] { f[topicAt + 4], f[topicAt + 5], f[topicAt + 6], f[topicAt + 7] };
		for (int i = 0; i < 4; i++)
			q.m_answers[i] = f[topicAt + 8].charAt(i) - '0';
		return q;
	}

	/**
	 * Starts the server once per JVM on 127.0.0.1:80 (and 443 with a key store) with the default
	 * data file (relative to the working directory); its threads are daemons, so it ends with the
	 * JVM. Later calls do nothing, also from a copy of this class in another class loader (a
	 * Robolectric sandbox): a system property marks the start.
	 */
	public static synchronized void start()
	{
		if (s_server != null || System.getProperty(STARTED_PROPERTY) != null)
			return;
		try
		{
			final HttpServer[] servers = create(80, DEFAULT_DATA_FILE);
			// The dispatcher threads take their daemon flag from the thread that starts them.
			Thread starter = new Thread(new Runnable()
			{
				public void run()
				{
					for (HttpServer server : servers)
						server.start();
				}
			});
			starter.setDaemon(true);
			starter.start();
			starter.join();
			s_server = servers[0];
			System.setProperty(STARTED_PROPERTY, "127.0.0.1:80");
		}
		catch (Exception e)
		{
			throw new IllegalStateException("Learning server could not start", e);
		}
	}

	/**
	 * Creates the HTTP server on the port and, when the key store property is set, the HTTPS
	 * server on 443; both share one handler and its state.
	 */
	private static HttpServer[] create(int port, String dataFile) throws Exception
	{
		LearningServer handler = new LearningServer(dataFile);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", handler);
		String keyStoreFile = System.getProperty(KEYSTORE_PROPERTY);
		if (keyStoreFile == null)
			return new HttpServer[] { server };
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		FileInputStream in = new FileInputStream(keyStoreFile);
		try
		{
			keyStore.load(in, KEYSTORE_PASSWORD);
		}
		finally
		{
			in.close();
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, KEYSTORE_PASSWORD);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);
		HttpsServer secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		secure.setHttpsConfigurator(new HttpsConfigurator(ssl));
		secure.createContext("/", handler);
		return new HttpServer[] { server, secure };
	}

	/**
	 * Runs the server in the foreground. Arguments: [port [data file]].
	 */
	public static void main(String[] args) throws Exception
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		String dataFile = args.length > 1 ? args[1] : DEFAULT_DATA_FILE;
		HttpServer[] servers = create(port, dataFile);
		for (HttpServer server : servers)
			server.start();
		System.out.println("Learning server on 127.0.0.1:" + port + (servers.length > 1 ? " and https 443" : "") + " with " + dataFile);
	}

	public synchronized void handle(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		String endpoint = path.substring(path.lastIndexOf('/') + 1);
		String next = System.clearProperty(NEXT_REPLY_PROPERTY + endpoint);
		String json;
		try
		{
			json = next != null ? (next.isEmpty() ? null : next) : answer(endpoint, readForm(exchange));
		}
		catch (NumberFormatException e)
		{
			// A missing or non-numeric id or flag
			json = object("success", 0);
		}
		byte[] body = (json == null ? "Not Found" : json).getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", json == null ? "text/plain; charset=UTF-8" : "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(json == null ? 404 : 200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/**
	 * Reads the url-encoded form of the body in the charset its Content-Type names (UTF-8 when it
	 * names none). A repeated key keeps its last value, as a PHP back end reads it.
	 */
	private static Map<String, String> readForm(HttpExchange exchange) throws IOException
	{
		String charset = "UTF-8";
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.contains("charset="))
			charset = type.substring(type.indexOf("charset=") + 8).split(";")[0].trim();
		String body = new String(exchange.getRequestBody().readAllBytes(), charset);
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&"))
		{
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			form.put(URLDecoder.decode(key, charset), URLDecoder.decode(value, charset));
		}
		return form;
	}

	/**
	 * Returns the JSON answer of an endpoint, or null for an unknown one.
	 */
	private String answer(String endpoint, Map<String, String> form)
	{
		if (endpoint.equals("insert_custom_user_details_and_fetch_user_id.php"))
			return userIdAnswer(userId(form.get("user_name"), ""));
		if (endpoint.equals("insert_user_details_and_fetch_user_id.php"))
			return userIdAnswer(userId(form.get("emailId"), form.get("userFbId")));
		if (endpoint.equals("login_internal_students.php"))
			return loginInternalStudent(form.get("user_name"), form.get("userPassword"), form.get("gcm_reg_id"));
		if (endpoint.equals("fetch_topics_physics.php"))
		{
			List<String> topics = new ArrayList<String>();
			for (String topic : m_topics)
				topics.add(object("topicName", topic));
			return object("success", 1, "topics_physics", topics);
		}
		if (endpoint.equals("fetch_news_feed_physics.php"))
		{
			List<String> news = new ArrayList<String>();
			for (String[] n : m_news)
				news.add(object("id", Integer.parseInt(n[1]), "title", n[3], "message", n[4], "date_posted", n[2],
						"image_flag", 0, "link_flag", n[5].isEmpty() ? 0 : 1, "image_address", "0", "link", n[5]));
			return object("success", 1, "news_feed_physics", news);
		}
		if (endpoint.equals("fetch_users_custom_plan_physics.php"))
		{
			List<String> plans = new ArrayList<String>();
			if (m_plans.containsKey(form.get("user_id")))
				for (String[] plan : m_plans.get(form.get("user_id")))
					plans.add(object("topic_name", plan[0], "date_planned", plan[1]));
			return object("success", 1, "user_custom_plan_physics_list", plans);
		}
		if (endpoint.equals("insert_users_custom_plan_physics.php"))
			return insertPlan(form.get("user_id"), form.get("topic_name"), form.get("date_planned"));
		if (endpoint.equals("fetch_full_papers_physics.php"))
			return fullPapers();
		if (endpoint.equals("fetch_full_papers_questions_physics.php"))
			return fullPaperQuestions(Integer.parseInt(form.get("paper_number")));
		if (endpoint.equals("fetch_topic_wise_questions_physics.php"))
		{
			List<String> questions = new ArrayList<String>();
			for (Question q : questionsOf(form.get("topic_name")))
				questions.add(object("id", q.m_id, "question_id", q.m_id, "question", q.m_text,
						"first_option", q.m_options[0], "second_option", q.m_options[1],
						"third_option", q.m_options[2], "forth_option", q.m_options[3],
						"answer_first_opt_flag", q.m_answers[0], "answer_second_opt_flag", q.m_answers[1],
						"answer_third_opt_flag", q.m_answers[2], "answer_forth_opt_flag", q.m_answers[3],
						"topic", q.m_topic, "level_of_question", q.m_level, "image_flag", 0, "image_address", "0",
						"type_of_question_id", q.m_type, "correctly_opted_flag", 0, "first_option_opted_flag", 0,
						"second_option_opted_flag", 0, "third_option_opted_flag", 0, "forth_option_opted_flag", 0,
						"num_of_times_opted", 0, "favorite", 0, "time_spend", 0));
			return object("success", 1, "topic_wise_questions_physics", questions);
		}
		if (endpoint.equals("fetch_topic_tests_questions_physics.php"))
			return topicTestPaper(form.get("user_id"), form.get("topic_name"), Integer.parseInt(form.get("paper_number")));
		if (endpoint.equals("update_topictests_analysis_physics.php"))
		{
			int[] answer = new int[] { Integer.parseInt(form.get("correctly_opted_flag")),
					Integer.parseInt(form.get("first_opted_option")), Integer.parseInt(form.get("second_opted_option")),
					Integer.parseInt(form.get("third_opted_option")), Integer.parseInt(form.get("forth_opted_option")),
					Integer.parseInt(form.get("favorite_flag")), Integer.parseInt(form.get("time_taken")),
					Integer.parseInt(form.get("opted_flag")) };
			m_topicTestAnswers.put(form.get("user_id") + "|" + form.get("topic_name") + "|"
					+ Integer.parseInt(form.get("test_paper_id")) + "|" + Integer.parseInt(form.get("question_id")), answer);
			return object("success", 1);
		}
		if (endpoint.equals("fetch_videos_physics.php"))
		{
			List<String> videos = new ArrayList<String>();
			for (String[] v : m_videos)
				if (v[2].equals(form.get("topic_name")))
					videos.add(object("id", Integer.parseInt(v[1]), "video_id", Integer.parseInt(v[1]),
							"video_type_id", Integer.parseInt(v[3]), "topic", v[2], "video_address", v[4],
							"video_text", v[5], "video_publisher", v[6]));
			return object("success", 1, "videos_physics", videos);
		}
		return null;
	}

	/**
	 * Returns the id of the user with this e-mail or this Facebook id (empty ones match nothing),
	 * registering a new user with the next id when there is none.
	 */
	private int userId(String email, String facebookId)
	{
		email = email == null ? "" : email.trim().toLowerCase();
		facebookId = facebookId == null ? "" : facebookId.trim();
		for (int i = 0; i < m_users.size(); i++)
		{
			String[] user = m_users.get(i);
			if ((!email.isEmpty() && email.equals(user[0])) || (!facebookId.isEmpty() && facebookId.equals(user[1])))
			{
				if (user[0].isEmpty())
					user[0] = email;
				if (user[1].isEmpty())
					user[1] = facebookId;
				return i + 1;
			}
		}
		m_users.add(new String[] { email, facebookId });
		return m_users.size();
	}

	private static String userIdAnswer(int userId)
	{
		List<String> ids = new ArrayList<String>();
		ids.add(object("user_id", Integer.toString(userId)));
		return object("success", 1, "user_id_from_server", ids);
	}

	/**
	 * Success 1 with the student's details when the roster has this e-mail and password; 2 when the
	 * student already logged in from another device; otherwise 0 (not an internal student).
	 */
	private String loginInternalStudent(String email, String password, String device)
	{
		List<String> items = new ArrayList<String>();
		String[] student = null;
		for (String[] s : m_students)
			if (s[1].equalsIgnoreCase(String.valueOf(email).trim()) && s[2].equals(password))
				student = s;
		if (student == null)
		{
			items.add(object("notInternalStudent", "These details are not on the internal student roster"));
			return object("success", 0, "login_internal_students", items);
		}
		String key = student[1].toLowerCase();
		String bound = m_studentDevices.get(key);
		if (device != null && !device.isEmpty())
		{
			if (bound != null && !bound.equals(device))
			{
				items.add(object("alreadyLoggedIn", "This student is already logged in on another device"));
				return object("success", 2, "login_internal_students", items);
			}
			m_studentDevices.put(key, device);
		}
		items.add(object("successfulLogIn", "Logged in", "user_id", userId(student[1], ""),
				"first_name", student[3], "last_name", student[4], "user_city", student[5]));
		return object("success", 1, "login_internal_students", items);
	}

	/** Keeps one plan date per topic of the user; a new date replaces the old one. */
	private String insertPlan(String userId, String topic, String date)
	{
		if (topic == null || topic.isEmpty() || date == null || date.isEmpty())
			return object("success", 0);
		if (!m_plans.containsKey(userId))
			m_plans.put(userId, new ArrayList<String[]>());
		for (String[] plan : m_plans.get(userId))
		{
			if (plan[0].equals(topic))
			{
				plan[1] = date;
				return object("success", 1);
			}
		}
		m_plans.get(userId).add(new String[] { topic, date });
		return object("success", 1);
	}

	/** No endpoint reports the time spent on a full paper, so the time totals stay 0. */
	private String fullPapers()
	{
		List<String> papers = new ArrayList<String>();
		for (Map.Entry<Integer, Integer> paper : m_paperTimes.entrySet())
		{
			int count = 0;
			for (Question q : m_paperQuestions)
				if (q.m_paper == paper.getKey())
					count++;
			Integer opened = m_paperOpened.get(paper.getKey());
			papers.add(object("paper_number_id", paper.getKey(), "total_number_of_questions", count,
					"total_time_taken_solve", 0, "average_time_taken_solve", 0,
					"number_of_times_opted", opened == null ? 0 : opened, "optimum_time_required", paper.getValue()));
		}
		return object("success", 1, "full_papers_physics", papers);
	}

	private String fullPaperQuestions(int paper)
	{
		List<String> questions = new ArrayList<String>();
		for (Question q : m_paperQuestions)
			if (q.m_paper == paper)
				questions.add(questionRow(q, new int[8], "id", q.m_id, "paper_number_id", paper,
						"question_topic", q.m_topic));
		if (questions.isEmpty())
			return object("success", 0);
		Integer opened = m_paperOpened.get(paper);
		m_paperOpened.put(paper, opened == null ? 1 : opened + 1);
		return object("success", 1, "full_paper_questions_physics", questions);
	}

	private List<Question> questionsOf(String topic)
	{
		List<Question> questions = new ArrayList<Question>();
		for (Question q : m_questions)
			if (q.m_topic.equals(topic))
				questions.add(q);
		return questions;
	}

	/**
	 * Paper N of a topic: PAPER_SIZE of its questions in order, starting at the ((N - 1) mod
	 * count)-th, with this user's uploaded answers for that topic and paper (zeros before any).
	 */
	private String topicTestPaper(String userId, String topic, int paper)
	{
		List<Question> all = questionsOf(topic);
		if (all.isEmpty() || paper < 1)
			return object("success", 0);
		List<String> questions = new ArrayList<String>();
		for (int i = 0; i < Math.min(PAPER_SIZE, all.size()); i++)
		{
			Question q = all.get((paper - 1 + i) % all.size());
			int[] a = m_topicTestAnswers.get(userId + "|" + topic + "|" + paper + "|" + q.m_id);
			if (a == null)
				a = new int[8];
			questions.add(questionRow(q, a, "id", paper * TT_ID_BASE + q.m_id, "topic_test_id", paper,
					"topic_name", topic));
		}
		return object("success", 1, "topic_tests_questions_physics", questions);
	}

	/**
	 * A question row as the app's loaders read it: the given leading pairs, then the question, its
	 * options, answers and type, and the user's answer flags a (correct, four options, favorite,
	 * time, opted).
	 */
	private static String questionRow(Question q, int[] a, Object... head)
	{
		List<Object> pairs = new ArrayList<Object>(Arrays.asList(head));
		pairs.addAll(Arrays.asList((Object) "question_id", q.m_id, "question_level", q.m_level, "question", q.m_text,
				"first_option", q.m_options[0], "second_option", q.m_options[1],
				"third_option", q.m_options[2], "forth_option", q.m_options[3],
				"answer_first_opt_flag", q.m_answers[0], "answer_second_opt_flag", q.m_answers[1],
				"answer_third_opt_flag", q.m_answers[2], "answer_forth_opt_flag", q.m_answers[3],
				"image_flag", 0, "image_address", "0", "type_of_question_id", q.m_type,
				"correctly_opted_flag", a[0], "first_option_opted_flag", a[1], "second_option_opted_flag", a[2],
				"third_option_opted_flag", a[3], "forth_option_opted_flag", a[4], "favorite", a[5],
				"time_spend", a[6], "opted_flag", a[7]));
		return object(pairs.toArray());
	}

	/**
	 * Writes a JSON object from key, value pairs: an Integer value is a number, a String a string,
	 * and a List of JSON objects an array of them.
	 */
	private static String object(Object... pairs)
	{
		StringBuilder json = new StringBuilder("{");
		for (int i = 0; i < pairs.length; i += 2)
		{
			if (i > 0)
				json.append(',');
			json.append(quote((String) pairs[i])).append(':');
			if (pairs[i + 1] instanceof List)
			{
				json.append('[');
				List<?> items = (List<?>) pairs[i + 1];
				for (int j = 0; j < items.size(); j++)
					json.append(j > 0 ? "," : "").append(items.get(j));
				json.append(']');
			}
			else if (pairs[i + 1] instanceof Integer)
				json.append(pairs[i + 1]);
			else
				json.append(quote((String) pairs[i + 1]));
		}
		return json.append('}').toString();
	}

	/** A JSON string; every character outside printable ASCII is written as a \\u escape. */
	private static String quote(String text)
	{
		StringBuilder json = new StringBuilder("\"");
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (c == '"' || c == '\\')
				json.append('\\').append(c);
			else if (c < 0x20 || c > 0x7e)
				json.append(String.format("\\u%04x", (int) c));
			else
				json.append(c);
		}
		return json.append('"').toString();
	}
}
