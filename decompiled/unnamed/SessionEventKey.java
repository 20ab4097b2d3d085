/*
 * Key that pairs session data with application info for a session-start event. Equality and
 * hashing use only those two fields, because the event type is always SESSION_START.
 */
package unnamed;

final public class SessionEventKey
{
	public final SessionData sessionData;

	public final AppInfo applicationInfo;

	public SessionEventKey(SessionData sessionData, AppInfo applicationInfo)
	{
		this.sessionData = sessionData;
		this.applicationInfo = applicationInfo;
	}

	@Override
	public boolean equals(Object other)
	{
		if (this == other)
		{
			return true;
		}
		if (other instanceof SessionEventKey == false)
		{
			return false;
		}

		SessionEventKey otherKey = (SessionEventKey) other;

		// The event type is not compared, since every instance implicitly has SESSION_START.
		return sessionData.equals(otherKey.sessionData)
				&& applicationInfo.equals(otherKey.applicationInfo);
	}

	@Override
	public int hashCode()
	{
		// The hash is seeded with the constant event type's hash, so it matches a scheme that
		// includes the event type as its first field.
		int result = SessionEventType.SESSION_START.hashCode();
		result = 31 * result + sessionData.hashCode();
		result = 31 * result + applicationInfo.hashCode();
		return result;
	}

	@Override
	public String toString()
	{
		return "SessionEvent(eventType=" + SessionEventType.SESSION_START + ", sessionData=" + sessionData + ", applicationInfo=" + applicationInfo + ")";
	}
}
