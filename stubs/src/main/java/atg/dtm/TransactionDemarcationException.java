// Stand-in for ATG's TransactionDemarcationException.
package atg.dtm;

public class TransactionDemarcationException
	extends Exception
{
}
