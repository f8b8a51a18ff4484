package vig.core.vrengine.structure;

import vig.core.util.TimeCycle;

/**
 *
 * <p>Title: 该类处理各种没有技术含义的提示信息</p>
 *
 * <p>Description: 仅仅是提示信息，如限制读取结果集到指定的范围内等等。</p>
 */

public class Warning {
	
	public String Time;
	public String Function;
	public String KeyParam;
	public String Warning;
	
	/**
	 * 产生一个新的Warning对象
	 * @param Function 告诉调用这个Warning的方法
	 * @param KeyParam 用来告诉调用Function时候使用的实参
	 * @param Warning 该异常中具体的提示信息
	 */
	public Warning(String Function,String KeyParam,String Warning){
		// Stamped at construction, so Time records when the warning was raised rather than when it
		// is read.
		this.Time = TimeCycle.getTime();
		this.Function = Function;
		this.KeyParam = KeyParam;
		this.Warning = Warning;
	}
}
