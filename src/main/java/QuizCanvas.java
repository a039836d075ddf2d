/*
 * Runs a ten-question multiple-choice quiz on a full-screen canvas and ends with a results table.
 * keyPressed moves the highlight and records the chosen option in answer. On Next it advances
 * question and unpauses, and paint then shows the question page (while paused), the feedback stage
 * where stars are added to or taken from a tree, or the results. A worker thread running run()
 * holds each feedback or warning stage for about a second, or six seconds for the closing
 * animation, and then sets paused again. Music is prepared in showNotify, released in hideNotify
 * and started only after the last answer.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class QuizCanvas extends FullCanvas implements Runnable 
{
	/**
	 * Loads every image and the question, option and answer lists before the first paint. If one
	 * image fails to load, the IOException is printed and that image and all those after it stay
	 * null.
	 */
	public QuizCanvas(Display display, ChristmasMidlet midlet, int volumeLevel, boolean muteStatus)
	{
		this.display = display;
		this.midlet = midlet;
		width = getWidth();
		height = getHeight();
		starHistory = new Vector();
		System.out.println("volume " + volumeLevel + " mute " + muteStatus);
		volume = volumeLevel;
		mute = muteStatus;
		// answer already exists here because the instance initializer runs before this body; -1
		// marks a question not yet answered.
		for(int i = 0; i < 10; i++)
		{
			answer[i] = -1;
		}
		try
		{
			background = Image.createImage("/quiz/background.png");
			header = Image.createImage("/quiz/quiztext.png");
			line = Image.createImage("/quiz/line.png");
			blueStar = Image.createImage("/quiz/BlueStar.png");
			redStar = Image.createImage("/quiz/RedStar.png");
			tree = Image.createImage("/mainMenu/Tree.png");
			smallStar = Image.createImage("/quiz/smallstar.png");
			bigStar = Image.createImage("/quiz/bigstar.png");
			right = Image.createImage("/quiz/textRight.png");
			wrong = Image.createImage("/quiz/textWrong.png");
			correctAnswer = Image.createImage("/quiz/textAnswer.png");
		} catch(IOException e)
		{
			System.out.println("error: " + e.toString());
		}
		labels = new String[] { "Abort", "Next" };
		// Each reader yields a Vector of lines: questions hold one line per question, options four
		// per question in order, and answers one digit from 1 to 4 per question.
		questions = (new PrayerTextReader("question")).readLines();
		options = (new PrayerTextReader("options")).readLines();
		answers = (new PrayerTextReader("answers")).readLines();
	}

	/**
	 * Picks one of three screens: results takes priority, paused shows the question page, and
	 * anything else is the feedback stage after an answer.
	 */
	public final void paint(Graphics g)
	{
		g.setColor(242, 247, 249);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(background, 0, 0, 0);
		// The background is drawn twice, the second copy mirrored and placed at
		// background.getWidth(), so the full width is covered by one half-width image.
		g.drawImage(Image.createImage(background, 0, 0, background.getWidth(), background.getHeight(), Sprite.TRANS_MIRROR), background.getWidth(), 0, 0);
		if(results)
		{
			drawResults(g);
			return;
		}
		if(paused)
		{
			// The header is centred on x = background.getWidth(), which is the seam between the two
			// background halves.
			g.drawImage(header, background.getWidth() - header.getWidth() / 2, 32, 0);
			drawQuestion(g);
		} else
		{
			drawQuizStage(g);
		}
	}

	/**
	 * Runs after Next has already incremented question, so question - 1 indexes the answer just
	 * given. For example, after the first answer question is 1 and answer[0] is compared with
	 * element 0 of answers. Stars are added or removed only on the first paint after Next, guarded
	 * by updateStars, so later repaints just redraw.
	 */
	private void drawQuizStage(Graphics g)
	{
		g.drawImage(tree, 8, 59, 0);
		if(!warning)
		{
			if(answer[question - 1] == (byte)Integer.parseInt(String.valueOf(answers.elementAt(question - 1))))
			{
				Random rdm = new Random();
				if(updateStars)
				{
					if(!finishedQuiz)
					{
						// Puts starRandom into the first free slot. If it equals a star already
						// held, a new index from 0 to 9 is drawn and i = -1 restarts the scan at
						// 0, so no position is used twice. Example: slots hold 3 and 7 and
						// starRandom is 7; it is redrawn, say to 5, the scan restarts, and 5 lands
						// in slot 2.
						for(int i = 0; i < acquiredStars.length; i++)
						{
							if(acquiredStars[i] == -1)
							{
								acquiredStars[i] = starRandom;
								break;
							}
							if(question != 0 && starRandom == acquiredStars[i])
							{
								starRandom = (byte)Math.abs(rdm.nextInt() % 10);
								i = -1;
							}
						}

					}
					// At question 10 finishedQuiz is already true and the block above is skipped,
					// so this copy records the star for the last correct answer.
					if(question == 10)
					{
						for(int i = 0; i < acquiredStars.length; i++)
						{
							if(acquiredStars[i] == -1)
							{
								acquiredStars[i] = starRandom;
								break;
							}
							if(question != 0 && starRandom == acquiredStars[i])
							{
								starRandom = (byte)Math.abs(rdm.nextInt() % 10);
								i = -1;
							}
						}

					}
					updateStars = false;
				}
				if(!finishedQuiz)
					g.drawImage(bigStar, starX[starRandom] + 12, starY[starRandom], 0);
			} else
			{
				int starCount;
				// Counts the stars held: acquiredStars fills from index 0, and the first -1 ends
				// the list.
				for(starCount = 0; starCount < acquiredStars.length && acquiredStars[starCount] != -1; starCount++);
				if(updateStars)
				{
					// A wrong answer takes away the most recently added star. With no stars held,
					// slot 0 is set to -1 again, which changes nothing.
					if(starCount == 0)
						acquiredStars[starCount] = -1;
					else
						acquiredStars[starCount - 1] = -1;
					// updateStars is cleared so a repaint does not add or remove another star. Only
					// the Next key sets it again.
					updateStars = false;
				}
			}
			if(!finishedQuiz)
			{
				for(int i = 0; i < acquiredStars.length && (acquiredStars[i] != -1); i++)
					g.drawImage(bigStar, starX[acquiredStars[i]] + 12, starY[acquiredStars[i]], 0);

			}
			// The verdict image is drawn at (98, 70), and correctAnswer sits 5 px below it,
			// positioned by right's height in both cases.
			if(question > 0)
			{
				if(answer[question - 1] == (byte)Integer.parseInt(String.valueOf(answers.elementAt(question - 1))))
				{
					g.drawImage(right, 98, 70, 0);
					g.drawImage(correctAnswer, 98, 70 + right.getHeight() + 5, 0);
				} else
				{
					g.drawImage(wrong, 98, 70, 0);
					g.drawImage(correctAnswer, 98, 70 + right.getHeight() + 5, 0);
				}
			}
			if(finishedQuiz)
			{
				// While alternate toggles, each star is drawn as the small image, then the big
				// one, centred on the big star's position, which makes it blink.
				for(int i = 0; i < 10 && acquiredStars[i] != -1; i++)
				{
					if(!alternate)
					{
						System.out.println("small star");
						g.drawImage(smallStar, starX[acquiredStars[i]] + 12 + bigStar.getWidth() / 2 - smallStar.getWidth() / 2, starY[acquiredStars[i]] + bigStar.getHeight() / 2 - smallStar.getHeight() / 2, 0);
						continue;
					}
					if(alternate)
					{
						System.out.println("big star");
						g.drawImage(bigStar, starX[acquiredStars[i]] + 12, starY[acquiredStars[i]],  0);
					}
				}

			}
			// The first paint at question 10 starts the thread of the closing animation; later
			// paints find it in thread and start no other.
			if(question == 10 && thread == null)
			{
				thread = new Thread(this);
				thread.start();
			}
		} else
		{
			// Shown when Next was pressed with no option confirmed; the previous colour is
			// restored after the red text.
			int colour = g.getColor();
			g.setColor(200, 0, 0);
			g.drawString("Please Select", 78, 70, 0);
			g.drawString("Answer", 78, 85, 0);
			g.setColor(colour);
			// A thread that has already been started throws IllegalThreadStateException if started
			// again, so a repaint during the warning starts none.
			if(thread == null)
			{
				thread = new Thread(this);
				thread.start();
			}
		}
	}

	/**
	 * Draws the question at index question (0 to 9), wrapped to the clip width, then the separator
	 * line, then its four options with a star marker each and a filled bar on the selected one. v
	 * holds the y of the next option line.
	 */
	private void drawQuestion(Graphics g)
	{
		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		g.setFont(font);
		g.setClip(25, 40, (width - 52) + 4, (height - 40) - 28);
		Vector questionLines = new TextWrapper(String.valueOf(questions.elementAt(question)), g.getFont(), (width - 52) - 25).wrapText();
		g.setColor(0, 0, 0);
		int l;
		// Only the first wrapped line carries the "Qn " prefix. Later lines are indented by the
		// prefix width so they stay aligned, and l ends at the line count, which places the
		// separator just below the text.
		for(l = 0; l < questionLines.size(); l++)
			if(l == 0)
				g.drawString("Q" + (question + 1) + " " + String.valueOf(questionLines.elementAt(l)), 27,  45 + l * g.getFont().getHeight(),  0);
			else
				g.drawString(String.valueOf(questionLines.elementAt(l)), 27 + font.stringWidth("Q" + (question + 1) + " "), 45 + l * g.getFont().getHeight(), 0);
		g.drawImage(line, background.getWidth() - line.getWidth() / 2, 45 + l * g.getFont().getHeight(), 0);
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		g.setFont(font);
		// Options start 5 px below the question text; each option line also adds line.getHeight()
		// when it is drawn.
		int v = 40 + questionLines.size() * font.getHeight();
		v += 5;
		for(int i = 0; i < 4; i++)
		{
			// Options are stored four per question, so question 2 uses elements 8 to 11.
			Vector optionLines = new TextWrapper(String.valueOf(options.elementAt(i + 4 * question)), g.getFont(), (width - 52) - font.stringWidth("Q" + question + "  ")).wrapText();
			for(int j = 0; j < optionLines.size(); j++)
			{
				g.setColor(0, 0, 0);
				// The else binds to the inner if, so only the first line of an option gets a
				// marker: blue for the confirmed option, red for the others.
				if(j == 0)
					if(chosen == i)
						g.drawImage(blueStar, 25, line.getHeight() + v + font.getHeight() / 4 - 2, 0);
				else
					g.drawImage(redStar, 25, line.getHeight() + v + font.getHeight() / 4 - 2, 0);
				// The bar is filled in the current black, then the text colour becomes white for
				// this line; the next line resets it to black.
				if(i == selected)
				{
					g.fillRect(27 + (font.getHeight() / 2) + 4, line.getHeight() + v - scrollVal, (width - 52) - 15, font.getHeight());
					g.setColor(255, 255, 255);
				}
				g.drawString(String.valueOf(optionLines.elementAt(j)), 27 + (font.getHeight() / 2) + 4, v + line.getHeight(), 0);
				v += font.getHeight();
			}

		}

		drawSoftKeys(g, labels);
	}

	/**
	 * For each question, lists the expected letter and the given one; answers and answer both use
	 * 1 to 4 for A to D. Any other value leaves the letter null, which string concatenation prints
	 * as "null".
	 */
	private void drawResults(Graphics g)
	{
		g.setColor(0, 0, 0);
		for(int i = 0; i < 10; i++)
		{
			String correct = null;
			switch(Integer.parseInt(String.valueOf(answers.elementAt(i))))
			{
				case 1:
					correct = "A";
				break;

				case 2:
					correct = "B";
				break;

				case 3:
					correct = "C";
				break;

				case 4:
					correct = "D";
				break;
			}
			String selectedAnswer = null;
			switch(answer[i])
			{
				case 1:
					selectedAnswer = "A";
				break;

				case 2:
					selectedAnswer = "B";
				break;

				case 3:
					selectedAnswer = "C";
				break;

				case 4:
					selectedAnswer = "D";
				break;
			}
			g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			g.drawString("    Ans " + (i + 1) + ": " + correct + " Yours " + selectedAnswer, 26, 45 + i * g.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
		}

		// Setting paused here makes keyPressed accept keys again, so the 6/-6 key can leave for
		// the main menu under the Menu label.
		labels[0] = "Menu";
		labels[1] = "";
		drawSoftKeys(g, labels);
		paused = true;
	}

	/**
	 * Body of the worker thread started by keyPressed or drawQuizStage. warning and finishedQuiz
	 * decide which stage it times, and both paths end in clearThread so a new worker can start.
	 */
	public final void run()
	{
			if(!warning)
			{
				if(!finishedQuiz)
				{
					if(timerOn)
					{
						// After an answer the feedback stays about 1 s, repainting every 500 ms.
						// At question 10 alternate is toggled to make the stars blink.
						while(System.currentTimeMillis() - startTime < 1000L)
						{
							repaint();
							try
							{
								Thread.sleep(500L);
								if(question == 10)
								{
									if (alternate){alternate = false;}
									else if(!alternate){alternate=true;}
								}
							}
							catch(InterruptedException m)
							{
								System.out.println("run() InterruptedException: " + m.toString());
							}
							catch(Exception e)
							{
								System.out.println("run() Exception: " + e.toString());
							}
						}
					}
				} else
				{
					// The finished-quiz animation runs for about 6 s after startTime, toggling
					// alternate every 500 ms.
					while(System.currentTimeMillis() - startTime < 6000L)
					{
						try
						{
							Thread.sleep(500L);
						}
						catch(InterruptedException m)
						{
							System.out.println("run() InterruptedException: " + m.toString());
						}

						if(alternate)
						{
							alternate = false;
						} else
						{
							alternate = true;
						}
						System.out.println("altername " + alternate);
						repaint();
					}

				}
				repaint();
				// Before question 10, setting paused shows the next question page. timerOn and
				// startTime are reset so the following Next starts a fresh thread.
				if(question < 10)
				{
					timerOn = false;
					startTime = 0L;
					paused = true;
				}
				// After the last answer, one more second passes before results switches paint to
				// the results table.
				if(question == 10)
				{
					long time = System.currentTimeMillis();
					while(System.currentTimeMillis() - time < 1000L) 
					{
						try
						{
							Thread.sleep(500L);
						}
						catch(InterruptedException ie){}
					}
					timerOn = true;
					paused = false;
					results = true;
					repaint();
				}
				// starHistory gets the star index, as a string, for each correctly answered
				// question.
				if(answer[question - 1] == Byte.parseByte(String.valueOf(answers.elementAt(question - 1))))
					starHistory.addElement(String.valueOf(starRandom));
				clearThread();
			} else
			{
			// Warning stage: waits until about 1 s after warningTime, then returns to the same
			// question page with the question still unanswered.
			while(System.currentTimeMillis() - warningTime < 1000L)
				try
				{
					Thread.sleep(500L);
				} catch(InterruptedException e) { }
			System.out.println("-----------------");
			paused = true;
			warning = false;
			repaint();
			clearThread();
			}
	}

	/**
	 * Emptying thread lets Next in keyPressed and the check in drawQuizStage start a new worker.
	 */
	private void clearThread()
	{
		thread = null;
	}

	/**
	 * Every key is ignored while a stage runs, that is while paused is false. Each code is handled
	 * in both its positive and negative form, and every handled key ends in a repaint.
	 */
	public final void keyPressed(int code)
	{
		if(!paused)
			return;
		switch(code)
		{
			default:
				break;

			case 6:
			case -6:
				display.setCurrent(new MainMenuCanvas(display, midlet));
				break;

			case 2:
			case -2:
				// selected stays within 0 to 3, one value per option.
				if(selected < 3)
					selected++;
				break;

			case 1:
			case -1:
				if(selected > 0)
					selected--;
				break;

			case 5:
			case -5:
				// The confirmed option is stored 1-based, so option A becomes 1, matching the
				// digits in answers.
				chosen = selected;
				answer[question] = (byte)(chosen + 1);
				break;

			case 7:
			case -7:
				if(question < 10)
				{
					if(answer[question] != -1)
					{
						// The thread check stops a second Next from advancing while a worker is
						// still running.
						if(paused && thread == null)
						{
							updateStars = true;
							Random rdm = new Random();
							// Math.abs of nextInt() % 10 always gives 0 to 9; for -23 the
							// remainder is -3, so the index is 3.
							starRandom = (byte)Math.abs(rdm.nextInt() % 10);
							startTime = System.currentTimeMillis();
							question++;
							selected = 0;
							paused = false;
							// At question 10 no thread is started here, because the first paint of
							// the feedback stage starts it. answer[9] is written again from
							// chosen.
							if(question == 10)
							{
								answer[9] = (byte)(chosen + 1);
								finishedQuiz = true;
								try
								{
									if(player != null)
										player.start();
								}
								catch(MediaException p)
								{
								}
							} else
							if(!timerOn)
							{
								timerOn = true;
								thread = new Thread(this);
								thread.start();
							}
							// chosen is reset so the next question page shows no blue marker until
							// an option is confirmed.
							chosen = -1;
						}
					} else
					{
						// No option confirmed: unpausing with warning set makes paint show the
						// prompt and start the thread that restores paused after about 1 s.
						warning = true;
						paused = false;
						warningTime = System.currentTimeMillis();
						System.out.println("1111111");
					}
				} else
				if(question == 9)
				{
					question++;
					paused = false;
					int i;
					for(i = 0; i < 10; i++)
					{
						finishedQuiz = false;
						if(answer[i] != Integer.parseInt(String.valueOf(answers.elementAt(i))))
						{
							finishedQuiz = true;
							i = 10;
						}
					}

					if(i == 10 && !timerOn)
					{
						timerOn = true;
						thread = new Thread(this);
						thread.start();
					}
				}
				break;
		}
		repaint();
	}

	public final void hideNotify()
	{
		thread = null;
		// The player is released while the screen is hidden. showNotify creates it again, so the
		// order of notifications matters for player.start(). It is null when creating it failed.
		if(player != null)
			player.close();
		player = null;
	}

	/**
	 * Builds the MIDI player each time the canvas is shown. setLoopCount(-1) repeats it without
	 * end, and realize and prefetch prepare it for the start at question 10. The constructor's
	 * mute flag and level are applied when the player offers a VolumeControl, and any exception is
	 * printed.
	 */
	public final void showNotify()
	{
		try
		{
			player = Manager.createPlayer(getClass().getResourceAsStream("/sound/jingle_bells.mid"), "audio/midi");
			player.setLoopCount(-1);
			player.realize();
			player.prefetch();
			volumeControl = (VolumeControl)player.getControl("VolumeControl");
			if(volumeControl != null)
			{
				volumeControl.setMute(mute);
				volumeControl.setLevel(volume);
			}
		}
		catch(Exception e)
		{
			System.out.println("MediaException in sound ==>" + e);
		}
	}

	/**
	 * Draws labels[0] at the bottom left and labels[1] at the bottom right in yellow, restoring
	 * the previous font but not the colour or clip.
	 */
	private void drawSoftKeys(Graphics g, String labels[])
	{
		// The clip covers the bottom 80 px, where the soft-key labels sit.
		g.setClip(0, height - 80, width, height);
		g.setColor(251, 216, 74);
		Font prevFont = g.getFont();
		g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
		g.drawString(labels[0], 5, height + 1, Graphics.BOTTOM | Graphics.LEFT);
		g.drawString(labels[1], getWidth() - 5, height + 1, Graphics.BOTTOM | Graphics.RIGHT);
		g.setFont(prevFont);
	}

	private Vector questions;
	private Vector options;
	private Vector answers;
	/**
	 * Holds the started worker until clearThread or hideNotify empties it; Next only advances
	 * while it is null.
	 */
	private Thread thread;
	private long startTime;
	/**
	 * Index 0 to 3 of the highlighted option; chosen is the confirmed option, or -1.
	 */
	private byte selected;
	private byte chosen;
	private String labels[];
	/**
	 * Index 0 to 9 into starX and starY of the star offered for the current answer.
	 */
	private byte starRandom;
	private boolean timerOn;
	private int scrollVal;
	private int height;
	private int width;
	/**
	 * Set by Next so that the first following drawQuizStage adds or removes exactly one star.
	 */
	private boolean updateStars;
	private Vector starHistory;
	private Image right;
	private Image wrong;
	private Image correctAnswer;
	private Image bigStar;
	private Image tree;
	private Image smallStar;
	private Image background;
	private Image header;
	private Image line;
	private Image blueStar;
	private Image redStar;
	/**
	 * For each question, the confirmed option from 1 to 4, or -1 when unanswered.
	 */
	private byte answer[];
	private Display display;
	private ChristmasMidlet midlet;
	/**
	 * Ten star positions on the tree; each star is drawn 12 px to the right of its x.
	 */
	private int starX[] = {
			54, 40, 38, 74, 59, 87, 28, 99, 61, 30
	};
	private int starY[] = {
			80, 110, 148, 132, 180, 169, 188, 216, 219, 230
	};
	/**
	 * Indices into starX and starY of the stars earned, filled from the start; the first -1 ends
	 * the list.
	 */
	private int acquiredStars[] = {
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1
	};
	private boolean results;
	/**
	 * While paused, the index of the question shown; after Next, the number of questions answered,
	 * reaching 10 at the end.
	 */
	private byte question;
	private boolean paused;
	/**
	 * Blink phase toggled by run(): false draws the small stars, true the big ones.
	 */
	private boolean alternate;
	public long warningTime;
	public Player player;
	public VolumeControl volumeControl;
	public int volume;
	public boolean mute;
	public boolean warning;

	{
		// The instance initializer runs before the constructor body, which replaces the empty
		// Vectors and the labels and fills answer with -1.
		alternate = false;
		// Set the warning time to default.
		warning = false;
		warningTime = 0;
		// Vectors holding the questions, options and answers.
		questions = new Vector();
		options = new Vector();
		answers = new Vector();
		// Let the Thread initially be uncreated.
		thread = null;
		// Set the timing to default.
		startTime = 0;
		// Ensure that the currently selected option is the first.
		selected = 0;
		chosen = -1;
		// Start at the first question.
		question = 0;
		// Keys are accepted and the question is shown at the beginning.
		paused = true;
		// The Top header
		header = null;
		background = null;
		line = null;
		redStar=null;
		blueStar=null;
		tree=null;
		smallStar=null;
		bigStar=null;
		right=null;
		wrong=null;
		correctAnswer=null;
		results=false;
		scrollVal = 0;
		labels = null;
		answer = new byte[10];
		timerOn = false;
		// smallStar dropping should be false initially.
		updateStars = false;
		finishedQuiz = false;
	}

	/**
	 * Set when the tenth answer is given. It switches drawQuizStage to blinking stars and makes
	 * run() play the six-second closing animation.
	 */
	private boolean finishedQuiz;

}
