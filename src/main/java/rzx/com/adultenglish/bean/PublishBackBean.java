/*
 * Declares no fields or methods, so instances carry no data.
 */
package rzx.com.adultenglish.bean;

public class PublishBackBean {
}
