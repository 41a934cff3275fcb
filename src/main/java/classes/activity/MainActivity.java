package classes.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's main screen, which SplashActivity opens.
 */
public class MainActivity extends AppCompatActivity {
}
