/*
 * An empty notice type in the room notice package.
 */
package base.common.notice;

public class NoticeItem {
}
