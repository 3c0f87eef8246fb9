package aaa.example.avb;

/**
 * The short name most of the app uses for the process-wide state that AppState holds.
 */
public class g extends AppState {
}
