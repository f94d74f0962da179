// Stand-in for ATG's TransactionDemarcation: the in-memory repository keeps no transactions, so it demarcates nothing.
package atg.dtm;

import javax.transaction.TransactionManager;

public class TransactionDemarcation
{
	public void begin(TransactionManager pTransactionManager)
		throws TransactionDemarcationException
	{
	}

	public void end(boolean pRollback)
	{
	}
}
