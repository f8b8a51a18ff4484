/*
 * Replaces $-variables in a string with values from the current user and community.
 * FilterRuntimeEnv is the entry point and needs either encodedContext or container: community
 * variables are handled first by building a RuntimeContext, then user variables reuse that context
 * or build a plain UserContext. The static tables pair each variable with a display label, and
 * getEnvPairs merges them for callers; $prompt is listed but never replaced here.
 */
package vig.core.runtime;

import java.util.ArrayList;

import vig.core.SessionContainer;
import vig.core.util.StringUtil;

public class RuntimeEnv {

	private SessionContainer container = null;

	/**
	 * Kept between calls: a later call that holds only user variables reuses whatever context an
	 * earlier call built.
	 */
	private UserContext userContext = null;

	private String encodedContext = null;

	public RuntimeEnv() {

	}

	public RuntimeEnv(SessionContainer container) {
		this.container = container;
	}

	public RuntimeEnv(String encodedContext) {
		this.encodedContext = encodedContext;
	}

	/**
	 * 用以过滤环境变量，需要把encodedContext或者container传入进来
	 * 
	 * @param value
	 *            String
	 * @return String
	 */
	public String FilterRuntimeEnv(String value) {
		// Null or empty input gives "", and a string without "$" returns unchanged before any
		// context is built.
		if (value == null || value.equals("")) {
			return "";
		} else if (value.indexOf("$") == -1) {
			return value;
		}
		/*
		 * 判断是否包含COMMUNITY变量
		 */
		boolean containCommunityEnv = false;
		for (int i = 0; i < EnvCommunityArray.length; i++) {
			// Detection is a plain substring match, so text such as "$cidx" also counts as holding
			// "$cid".
			if (value.indexOf(EnvCommunityArray[i][0]) != -1) {
				containCommunityEnv = true;
				break;
			}
		}

		if (containCommunityEnv) {
			if (encodedContext != null) {
				userContext = new RuntimeContext(encodedContext);
			} else if (container != null) {
				userContext = new RuntimeContext(container);
			} else {
				// With neither source given, community variables stay in the string unreplaced.
				userContext = null;
			}
			if (userContext != null) {
				value = replaceCommunityVariables(value);
			}
		}

		/*
		 * 判断是否包含USER变量
		 */
		boolean containUserEnv = false;
		for (int i = 0; i < EnvUserArray.length; i++) {
			if (value.indexOf(EnvUserArray[i][0]) != -1) {
				containUserEnv = true;
				break;
			}
		}

		if (containUserEnv) {
			/*
			 * 已有UserContext时直接复用
			 */
			if (userContext == null) {
				if (encodedContext != null) {
					userContext = new UserContext(encodedContext);
				} else if (container != null) {
					userContext = new UserContext(container);
				}
			}
			if (userContext != null) {
				value = replaceUserVariables(value);
			}
		}
		return value;
	}

	private String replaceUserVariables(String str) {
		// Any exception stops the remaining replacements silently: with an empty role array,
		// $userid and $username are replaced but $rolename stays. Only the first role is used.
		try {
			str = StringUtil.replaceString(str,
					RuntimeUserVariable.Userid,
					userContext.getUid());

			str = StringUtil.replaceString(str,
					RuntimeUserVariable.UserName,
					userContext.getUserName());

			str = StringUtil.replaceString(str,
					RuntimeUserVariable.RoleName,
					userContext.getRole()[0]);
		} catch (Exception ex) {
		}
		return str;
	}

	private String replaceCommunityVariables(String str) {
		try {
			str = StringUtil.replaceString(str,
					RuntimeCommunityVariable.Cid,
					userContext.getCid());

			str = StringUtil.replaceString(str,
					RuntimeCommunityVariable.Cname,
					userContext.getCName());
		} catch (Exception ex) {
		}
		return str;
	}

	public static interface RuntimeUserVariable {
		public static final String Userid = "$userid";

		public static final String UserName = "$username";

		public static final String RoleName = "$rolename";
	}

	public static interface RuntimePromptVariable {
		public static final String Prompt = "$prompt";
	}

	public static interface RuntimeCommunityVariable {
		public static final String Cid = "$cid";

		public static final String Cname = "$cname";
	}

	/**
	 * Column 0 is the token that FilterRuntimeEnv searches for; column 1 is a display label.
	 */
	public static String[][] EnvUserArray = { { "$userid", "用户id" },
		{ "$username", "用户姓名" }, { "$rolename", "当前角色名称" } };

	public static String[][] EnvCommunityArray = { { "$cid", "社区id" },
		{ "$cname", "社区名称" } };

	public static String[][] EnvPromptArray = { { "$prompt", "用户当前输入关键字" } };

	/**
	 * Rows come out in order user, community, prompt, which with the tables as declared makes six
	 * rows.
	 */
	public static String[][] getEnvPairs() {
		ArrayList list = new ArrayList();
		for (int i = 0; i < EnvUserArray.length; i++) {
			list.add(EnvUserArray[i]);
		}

		for (int i = 0; i < EnvCommunityArray.length; i++) {
			list.add(EnvCommunityArray[i]);
		}

		for (int i = 0; i < EnvPromptArray.length; i++) {
			list.add(EnvPromptArray[i]);
		}
		return StringUtil.toArray2D(list);
	}
}
