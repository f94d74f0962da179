// Stand-in for ATG's RqlStatement: reads ALL and ALL RANGE start+count.
package atg.repository.rql;

import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RqlStatement
{
	/**
	 * Only ALL and ALL RANGE start+count parse here; ATG's parser takes full RQL, so any other
	 * query throws RepositoryException in this stub.
	 */
	private static final Pattern RQL = Pattern.compile("ALL(?: RANGE (\\d+)\\+(\\d+))?");

	private int mStart = 0;
	private int mCount = Integer.MAX_VALUE;

	public static RqlStatement parseRqlStatement(String pRql, boolean pIgnored)
		throws RepositoryException
	{
		Matcher m = RQL.matcher(pRql.trim());
		if(!m.matches())
		{
			throw new RepositoryException("Cannot parse RQL: " + pRql);
		}
		RqlStatement statement = new RqlStatement();
		if(m.group(1) != null)
		{
			statement.mStart = Integer.parseInt(m.group(1));
			statement.mCount = Integer.parseInt(m.group(2));
		}
		return statement;
	}

	public int executeCountQuery(RepositoryView pView, Object[] pParams)
	{
		RepositoryItem[] items = executeQuery(pView, pParams);
		return items == null ? 0 : items.length;
	}

	public RepositoryItem[] executeQuery(RepositoryView pView, Object[] pParams)
	{
		int end = (int) Math.min((long) mStart + mCount, pView.size());
		return mStart < end ? pView.subList(mStart, end).toArray(new RepositoryItem[0]) : null;
	}
}
