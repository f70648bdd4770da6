/* Stand-in for the Hyphenate IM SDK (not served): the content of a message. */
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
