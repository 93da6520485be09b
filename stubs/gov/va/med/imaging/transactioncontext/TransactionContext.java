// Stand-in for the host's class: what is known of the transaction a thread works for.
package gov.va.med.imaging.transactioncontext;

import java.util.UUID;

public class TransactionContext {
	private final String transactionId = UUID.randomUUID().toString();
	private String dataSourceMethod;
	private String dataSourceVersion;
	private String responseCode;

	public String getTransactionId() { return transactionId; }
	public String getDisplayIdentity() { return "transaction " + transactionId + " on " + Thread.currentThread().getName(); }
	public void setDataSourceMethod(String dataSourceMethod) { this.dataSourceMethod = dataSourceMethod; }
	public void setDataSourceVersion(String dataSourceVersion) { this.dataSourceVersion = dataSourceVersion; }
	public void setResponseCode(String responseCode) { this.responseCode = responseCode; }
}
