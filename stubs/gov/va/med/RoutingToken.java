// Stand-in for the host's class: names the repository a request is routed to.
package gov.va.med;

public class RoutingToken {
	private final String repositoryId;

	public RoutingToken(String repositoryId) { this.repositoryId = repositoryId; }

	public String toRoutingTokenString() { return "repository:" + repositoryId; }
}
