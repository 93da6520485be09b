// Stand-in for the host's class: one transaction context a thread.
package gov.va.med.imaging.transactioncontext;

public class TransactionContextFactory {
	private static final ThreadLocal<TransactionContext> CONTEXT = ThreadLocal.withInitial(TransactionContext::new);

	public static TransactionContext get() { return CONTEXT.get(); }
}
