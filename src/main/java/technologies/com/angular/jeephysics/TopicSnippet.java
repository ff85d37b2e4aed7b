package technologies.com.angular.jeephysics;

/**
 * One row of the topics list: topic_id 0 marks "Full Papers", and topics are numbered from 1.
 */
public class TopicSnippet {

    //TOPIC ID
    public int topic_id;

    //TOPIC NAME
    public String topic_name;

    //CONSTRUCTOR
    public TopicSnippet(int topicId, String topicName)
    {
        this.topic_id = topicId;
        this.topic_name = topicName;
    }

}
