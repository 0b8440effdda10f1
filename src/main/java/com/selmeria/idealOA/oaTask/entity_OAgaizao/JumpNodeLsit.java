/*
 * Serializable pair fixed by the constructor; with no setters, label and value keep the values
 * passed there.
 */
package com.selmeria.idealOA.oaTask.entity_OAgaizao;

import java.io.Serializable;

/**
 * 流转时“是否跳过本节点”的一个选项（label 显示，value 提交）
 */
public class JumpNodeLsit implements Serializable {
	private static final long serialVersionUID = 1L;
	private String label;
	private String value;

	public JumpNodeLsit(String label, String value) {
		this.label = label;
		this.value = value;
	}
}
