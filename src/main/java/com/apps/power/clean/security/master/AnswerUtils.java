/*
 * Helpers for the security answer: a remote flag for showing its entrance, a reversible character
 * transform used to store the question and answer, and an answer check that ignores whitespace and
 * case.
 */
package com.apps.power.clean.security.master;

import android.text.TextUtils;

public final class AnswerUtils
{
	public static boolean isEntranceEnabled()
	{
		// Reads the boolean under the Application/Modules/AppLock/SecurityQuestion/IfShowEntrance
		// path, with true passed alongside the path.
		return RemoteConfigReader.getBoolean(true, new String[] { "Application", "Modules", "AppLock", "SecurityQuestion", "IfShowEntrance" });
	}

	/**
	 * Both sides are normalized before comparing, so a stored "Blue Sky" matches a typed " bluesky
	 * ". A blank typed answer is rejected outright.
	 */
	public static boolean isAnswerCorrect(String answer)
	{
		String correctAnswer = normalizeAnswer(decodeAnswer(AppLockSettings.getSecurityAnswer()));
		String userAnswer = normalizeAnswer(answer);
		return TextUtils.isEmpty(userAnswer) ? false : userAnswer.equals(correctAnswer);
	}

	// Flips every bit of each char; applying it twice gives back the input
	static String encodeAnswer(String answer)
	{
		char[] arrayOfChar = answer.toCharArray();
		for (int i = 0; i < arrayOfChar.length; i++)
		{
			char c = arrayOfChar[i];
			arrayOfChar[i] = ((char)(c ^ 0xFFFFFFFF));
		}
		return new String(arrayOfChar);
	}

	/**
	 * Applies the same transform as encodeAnswer, so it undoes it: 'A' (0x0041) becomes 0xFFBE,
	 * and 0xFFBE becomes 'A' again.
	 */
	public static String decodeAnswer(String answer)
	{
		char[] arrayOfChar = answer.toCharArray();
		for (int i = 0; i < arrayOfChar.length; i++)
		{
			char c = arrayOfChar[i];
			arrayOfChar[i] = ((char)(c ^ 0xFFFFFFFF));
		}
		return new String(arrayOfChar);
	}

	private static String normalizeAnswer(String answer)
	{
		// The pattern removes every whitespace run, and lowercasing uses the default locale.
		return answer.replaceAll("\\s*", "").toLowerCase();
	}
}
