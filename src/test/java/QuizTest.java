/*
 * Drives the quiz through its ten questions, through the warning for a missing answer, and through
 * the text wrapper. Answers are chosen with Down and Select and sent with Soft Right.
 * waitForQuestion then polls private fields until the quiz takes keys again. The results page is
 * compared line by line with the answers text.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Font;

import org.junit.Test;

public class QuizTest {

    private static final String[] LETTERS = {"A", "B", "C", "D"};

    private static QuizCanvas openQuiz() throws Exception {
        Emulator.open(2);
        return (QuizCanvas) Emulator.waitFor(QuizCanvas.class);
    }

    /** Waits until the quiz takes keys again after its feedback. */
    private static void waitForQuestion(QuizCanvas quiz) throws Exception {
        // A question is ready once paused is TRUE and the thread field is null. After 10 s the
        // method returns anyway and leaves the failure to later checks.
        long end = System.currentTimeMillis() + 10000;
        while (!(Boolean.TRUE.equals(Emulator.field(quiz, "paused")) && Emulator.field(quiz, "thread") == null)
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
    }

    @Test
    public void tenAnswersLeadToTheResults() throws Exception {
        QuizCanvas quiz = openQuiz();
        for (int q = 0; q < 10; q++) {
            // q % 4 Downs choose A, B, C and D in turn, so question index 6 gets two Downs and
            // answer C.
            for (int i = 0; i < q % 4; i++) {
                Emulator.key(Emulator.DOWN);
            }
            Emulator.key(Emulator.SELECT);
            Emulator.key(Emulator.SOFT_RIGHT);
            assertEquals(new Byte((byte) (q + 1)), Emulator.field(quiz, "question"));
            if (q == 9) {
                Thread.sleep(1500);
                // After the last answer, exactly one thread may be running QuizCanvas.run.
                assertEquals(1, Emulator.running(QuizCanvas.class));
            }
            waitForQuestion(quiz);
        }
        long end = System.currentTimeMillis() + 20000;
        while (!Boolean.TRUE.equals(Emulator.field(quiz, "results")) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        String texts = Emulator.texts(quiz);
        Vector answers = new PrayerTextReader("answers").readLines();
        for (int q = 0; q < 10; q++) {
            String line = "    Ans " + (q + 1) + ": " + LETTERS[Integer.parseInt((String) answers.elementAt(q)) - 1]
                    + " Yours " + LETTERS[q % 4];
            assertTrue(texts, texts.indexOf(line + "\n") >= 0);
        }
        Emulator.key(Emulator.SOFT_LEFT);
        Emulator.waitFor(MainMenuCanvas.class);
    }

    @Test
    public void nextWithoutAnswerWarnsAndKeepsTheQuestion() throws Exception {
        QuizCanvas quiz = openQuiz();
        Emulator.key(Emulator.SOFT_RIGHT);
        assertEquals(Boolean.TRUE, Emulator.field(quiz, "warning"));
        waitForQuestion(quiz);
        assertEquals(Boolean.FALSE, Emulator.field(quiz, "warning"));
        // The counter stays at 0 and Q1 is still drawn.
        assertEquals(new Byte((byte) 0), Emulator.field(quiz, "question"));
        assertTrue(Emulator.texts(quiz).indexOf("Q1 ") >= 0);
        Emulator.key(Emulator.SOFT_LEFT);
        Emulator.waitFor(MainMenuCanvas.class);
    }

    @Test
    public void wrapperPutsAWideFirstOrLastWordOnItsOwnLineAndKeepsAFittingText() throws Exception {
        Emulator.midlet();
        Font font = Font.getDefaultFont();
        String text = "Question number 1 about Christmas?";
        // The width is two pixels over the first four words, so the last word must wrap alone and
        // every line must fit.
        int width = font.stringWidth("Question number 1 about") + 2;
        Vector lines = new TextWrapper(text, font, width).wrapText();
        assertEquals("Christmas?", lines.lastElement());
        for (int i = 0; i < lines.size(); i++) {
            assertTrue((String) lines.elementAt(i), font.stringWidth((String) lines.elementAt(i)) <= width);
        }
        // The width is one pixel narrower than the first word, which must still come out whole as
        // the first line.
        lines = new TextWrapper(text, font, font.stringWidth("Question") - 1).wrapText();
        assertEquals("Question", lines.firstElement());
        assertEquals("Christmas?", lines.lastElement());
        // A width equal to the whole text keeps it on one line.
        lines = new TextWrapper(text, font, font.stringWidth(text)).wrapText();
        assertEquals(1, lines.size());
        assertEquals(text, lines.elementAt(0));
    }
}
