/*
 * Serializable description of one possible next step in an agreement's flow: the decision, the
 * node it leads to, how its handlers are chosen, and the candidate handlers in handlerslist, plus
 * a checked flag for selection.
 */
package com.selmeria.idealOA.oaAgreement.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 合同流转的一个下一环节（操作流程）及其处理人
 */
public class AgreemenNextDecisionItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String DecisionId;
	private String DecisionName;
	private String NodeId;
	private String NodeName;
	/**
	 * Kept as the server's string; this class does not turn it into a boolean.
	 */
	private String IsEndNode;
	private String HandlerType;
	private String HandlerValue;
	private String Priority;
	/**
	 * When this item is serialized the list and its HandlerItem elements are written too, so the
	 * list implementation must be Serializable as well.
	 */
	private List<HandlerItem> handlerslist;
	/**
	 * Defaults to false until setChecked is called.
	 */
	private boolean checked;

	public String getDecisionId() {
		return DecisionId;
	}

	public void setDecisionId(String decisionId) {
		DecisionId = decisionId;
	}

	public String getDecisionName() {
		return DecisionName;
	}

	public void setDecisionName(String decisionName) {
		DecisionName = decisionName;
	}

	public String getNodeId() {
		return NodeId;
	}

	public void setNodeId(String nodeId) {
		NodeId = nodeId;
	}

	public String getNodeName() {
		return NodeName;
	}

	public void setNodeName(String nodeName) {
		NodeName = nodeName;
	}

	public String getIsEndNode() {
		return IsEndNode;
	}

	public void setIsEndNode(String isEndNode) {
		IsEndNode = isEndNode;
	}

	public String getHandlerType() {
		return HandlerType;
	}

	public void setHandlerType(String handlerType) {
		HandlerType = handlerType;
	}

	public String getHandlerValue() {
		return HandlerValue;
	}

	public void setHandlerValue(String handlerValue) {
		HandlerValue = handlerValue;
	}

	public String getPriority() {
		return Priority;
	}

	public void setPriority(String priority) {
		Priority = priority;
	}

	public List<HandlerItem> getHandlerslist() {
		return handlerslist;
	}

	public void setHandlerslist(List<HandlerItem> handlerslist) {
		this.handlerslist = handlerslist;
	}

	public boolean getChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
